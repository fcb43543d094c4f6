/*
 * Gives each AudioRecorderView.PendingAction a fixed case number, indexed by the constant's
 * ordinal: PLAY is 1, DOWNLOAD is 2 and SHARE is 3.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit.widget;

public final class AudioRecorderViewActionMap {
    /**
     * Sizing the array by values().length keeps every ordinal in range. Any constant not set in
     * the block below keeps the default 0.
     */
    public static final int[] $SwitchMap$app$jalnenia$timeline$ui$module$main$timeline$edit$widget$AudioRecorderView$Action = new int[AudioRecorderView.PendingAction.values().length];

    static {
        $SwitchMap$app$jalnenia$timeline$ui$module$main$timeline$edit$widget$AudioRecorderView$Action[AudioRecorderView.PendingAction.PLAY.ordinal()] = 1;
        $SwitchMap$app$jalnenia$timeline$ui$module$main$timeline$edit$widget$AudioRecorderView$Action[AudioRecorderView.PendingAction.DOWNLOAD.ordinal()] = 2;
        $SwitchMap$app$jalnenia$timeline$ui$module$main$timeline$edit$widget$AudioRecorderView$Action[AudioRecorderView.PendingAction.SHARE.ordinal()] = 3;
    }
}
