/*
 * Declares the recorder lifecycle calls: start, duration updates, resume, stop and release.
 */
package app.audio.recorder;

import java.io.IOException;

public interface RecorderControl {

    /**
     * 启动录音
     * */
    void start() throws IOException;

    /**
     * 更新录音时长
     * */
    void updateDuration(long duration);

    /**
     * 恢复录音
     * */
    void resume();

    /**
     * 停止录音
     * */
    void stop();

    /**
     * 销毁录音
     * */
    void release();
}
