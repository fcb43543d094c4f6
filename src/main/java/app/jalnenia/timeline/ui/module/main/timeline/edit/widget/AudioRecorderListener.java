package app.jalnenia.timeline.ui.module.main.timeline.edit.widget;

/**
 * Callback for the start, stop and cancel of a recording, plus changes in volume.
 */
public interface AudioRecorderListener {

    void onRecordStart();

    void onRecordStop();

    void onRecordCancel();

    void onVolumeChanged(float fraction);

}
