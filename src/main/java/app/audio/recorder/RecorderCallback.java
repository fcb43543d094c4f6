package app.audio.recorder;

/**
 * What a recorder and a player report back to their view, always on the main thread.
 */
public interface RecorderCallback {

    void onRecordStart();

    void onRecordFinished();

    void onRecordError();

    /**
     * The time recorded so far, in milliseconds, once per interval.
     */
    void onVolumeChanged(long duration);

    void onPlayerStart();

    void onPlayerStop();

    void onPlayerProgress(long progress);

    void onPlayerBuffering();

    void onPlayerError();
}
