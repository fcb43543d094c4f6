package app.jalnenia.timeline.ui.module.main.timeline.edit.widget;

public final class AudioRecorderViewActionMap {
    /**
     * Maps Action ordinals to case numbers 1 to 3 so switches don't depend on enum order. Actions
     * not listed stay 0.
     */
    public static final int[] $SwitchMap$app$jalnenia$timeline$ui$module$main$timeline$edit$widget$AudioRecorderView$Action = new int[AudioRecorderView.Action.values().length];

    static {
        $SwitchMap$app$jalnenia$timeline$ui$module$main$timeline$edit$widget$AudioRecorderView$Action[AudioRecorderView.Action.PLAY.ordinal()] = 1;
        $SwitchMap$app$jalnenia$timeline$ui$module$main$timeline$edit$widget$AudioRecorderView$Action[AudioRecorderView.Action.DOWNLOAD.ordinal()] = 2;
        $SwitchMap$app$jalnenia$timeline$ui$module$main$timeline$edit$widget$AudioRecorderView$Action[AudioRecorderView.Action.SHARE.ordinal()] = 3;
    }
}
