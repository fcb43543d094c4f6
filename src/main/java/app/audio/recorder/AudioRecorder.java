package app.audio.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.audio.VolumeMeter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * Records the microphone into a file as 16-bit mono PCM in a WAV container. Every interval the
 * listener hears the time recorded so far; the wave list gets the loudness of each block read.
 */
public final class AudioRecorder extends VolumeMeter implements RecorderControl {
    private static final int SAMPLE_RATE = 16000;

    private final File file;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecorderCallback listener;
    private long interval = 1000;
    private List<Short> waveData;
    private int lineSize;
    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean recording;
    private volatile boolean paused;
    private volatile long recordedSamples;
    private long startTime;

    public AudioRecorder(File file) {
        this.file = file;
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

    public boolean isRecording() {
        return recording;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * The loudness of the last block read, from 0 to 1.
     */
    public float getVolume() {
        return Math.min(1f, amplitude / 32767f);
    }

    @Override
    public int getBufferSize() {
        return Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10 * 2);
    }

    @Override
    public void start() throws IOException {
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, getBufferSize());
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            release();
            throw new IOException("microphone unavailable");
        }
        RandomAccessFile output = new RandomAccessFile(file, "rw");
        output.setLength(0);
        output.write(new byte[44]);
        audioRecord.startRecording();
        recording = true;
        recordedSamples = 0;
        startTime = SystemClock.elapsedRealtime();
        thread = new Thread(new Task(output), "AudioRecorder");
        thread.start();
        if (listener != null) listener.onRecordStart();
        handler.postDelayed(this::tick, interval);
    }

    private void tick() {
        if (recording) {
            updateDuration(recordedSamples * 1000 / SAMPLE_RATE);
            handler.postDelayed(this::tick, interval);
        }
    }

    @Override
    public void updateDuration(long duration) {
        if (listener != null) listener.onVolumeChanged(duration);
    }

    @Override
    public void resume() {
        paused = false;
    }

    /**
     * Ends the recording; the file is complete when the listener hears onRecordFinished.
     */
    @Override
    public void stop() {
        if (!recording) return;
        recording = false;
        handler.removeCallbacksAndMessages(null);
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        release();
        if (listener != null) listener.onRecordFinished();
    }

    @Override
    public void release() {
        if (audioRecord != null) {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void fail() {
        recording = false;
        handler.removeCallbacksAndMessages(null);
        release();
        if (listener != null) listener.onRecordError();
    }

    /**
     * Reads the microphone block by block until stop, never ahead of the clock, then writes the
     * WAV header for the samples stored.
     */
    private final class Task extends RecordingTask {
        private final RandomAccessFile output;

        Task(RandomAccessFile output) {
            this.output = output;
        }

        @Override
        public void run() {
            short[] samples = new short[getBufferSize() / 2];
            byte[] bytes = new byte[samples.length * 2];
            try {
                while (recording) {
                    if (recordedSamples * 1000 / SAMPLE_RATE > SystemClock.elapsedRealtime() - startTime) {
                        Thread.sleep(10);
                        continue;
                    }
                    int read = audioRecord.read(samples, 0, samples.length);
                    if (read < 0) throw new IOException("read " + read);
                    if (paused || read == 0) continue;
                    computeAmplitude(samples, read);
                    for (int i = 0; i < read; i++) {
                        bytes[i * 2] = (byte) samples[i];
                        bytes[i * 2 + 1] = (byte) (samples[i] >> 8);
                    }
                    output.write(bytes, 0, read * 2);
                    recordedSamples += read;
                    List<Short> wave = waveData;
                    if (wave != null) {
                        handler.post(() -> {
                            wave.add((short) amplitude);
                            if (lineSize > 0 && wave.size() > lineSize) wave.remove(0);
                        });
                    }
                }
                writeHeader(output, recordedSamples * 2);
                output.close();
            } catch (IOException | InterruptedException e) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
                handler.post(AudioRecorder.this::fail);
            }
        }
    }

    private static void writeHeader(RandomAccessFile output, long dataSize) throws IOException {
        output.seek(0);
        output.writeBytes("RIFF");
        output.writeInt(Integer.reverseBytes((int) (36 + dataSize)));
        output.writeBytes("WAVEfmt ");
        output.writeInt(Integer.reverseBytes(16));
        output.writeShort(Short.reverseBytes((short) 1));
        output.writeShort(Short.reverseBytes((short) 1));
        output.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        output.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
        output.writeShort(Short.reverseBytes((short) 2));
        output.writeShort(Short.reverseBytes((short) 16));
        output.writeBytes("data");
        output.writeInt(Integer.reverseBytes((int) dataSize));
    }
}
