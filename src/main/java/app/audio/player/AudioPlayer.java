package app.audio.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import app.audio.recorder.RecorderCallback;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * Plays one audio file through MediaPlayer. Every interval the listener hears the position; for a
 * WAV file the wave list gets the loudness around that position.
 */
public final class AudioPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private String dataSource;
    private RecorderCallback listener;
    private long interval = 1000;
    private List<Short> waveData;
    private int lineSize;

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setListener(RecorderCallback listener) {
        this.listener = listener;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setWaveData(List<Short> waveData, int lineSize) {
        this.waveData = waveData;
        this.lineSize = lineSize;
    }

    public void start() throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(mp -> stop());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacksAndMessages(null);
            if (listener != null) listener.onPlayerError();
            return true;
        });
        mediaPlayer.setDataSource(dataSource);
        mediaPlayer.prepare();
        mediaPlayer.start();
        if (listener != null) listener.onPlayerStart();
        handler.postDelayed(this::tick, interval);
    }

    private void tick() {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            long position = mediaPlayer.getCurrentPosition();
            if (listener != null) listener.onPlayerProgress(position);
            if (waveData != null) {
                waveData.add(loudnessAt(position));
                if (lineSize > 0 && waveData.size() > lineSize) waveData.remove(0);
            }
        }
        handler.postDelayed(this::tick, interval);
    }

    /**
     * The root mean square of the 16-bit mono samples of the interval before position, when the
     * file is WAV; 0 otherwise.
     */
    private short loudnessAt(long position) {
        try (RandomAccessFile file = new RandomAccessFile(dataSource, "r")) {
            byte[] head = new byte[44];
            if (file.read(head) < 44 || head[0] != 'R' || head[8] != 'W') return 0;
            int rate = (head[24] & 0xff) | (head[25] & 0xff) << 8 | (head[26] & 0xff) << 16 | (head[27] & 0xff) << 24;
            long end = 44 + position * rate / 1000 * 2;
            int count = (int) Math.min(rate * interval / 1000, (end - 44) / 2);
            if (count <= 0 || end > file.length()) return 0;
            byte[] bytes = new byte[count * 2];
            file.seek(end - bytes.length);
            file.readFully(bytes);
            double sum = 0;
            for (int i = 0; i < count; i++) {
                short sample = (short) ((bytes[i * 2] & 0xff) | bytes[i * 2 + 1] << 8);
                sum += sample * sample;
            }
            return (short) Math.sqrt(sum / count);
        } catch (IOException e) {
            return 0;
        }
    }

    public void setPaused(boolean paused) {
        if (mediaPlayer == null) return;
        if (paused) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    /**
     * Stops playback; the listener hears onPlayerStop once for each playback that was running.
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.stop();
            player.release();
            if (listener != null) listener.onPlayerStop();
        }
    }

    public void release() {
        stop();
    }
}
