/*
 * Stores the root-mean-square level of a block of 16-bit samples in a field that subclasses read,
 * and leaves the buffer size for subclasses to define.
 */
package app.audio;

public abstract class VolumeMeter {
    protected int amplitude;

    public abstract int getBufferSize();

    protected void computeAmplitude(short[] fileInts, int blockSize) {
        double amplitude = 0;
        for (int jj = 0; jj < blockSize; jj++) {
            amplitude += fileInts[jj] * fileInts[jj];
        }
        // A zero block size skips the division and keeps the previous amplitude; for example,
        // samples 3 and 4 give sqrt(25 / 2) ≈ 3.54, which is truncated to 3.
        if (blockSize > 0) {
            this.amplitude = (int) Math.sqrt(amplitude / blockSize);
        }
    }
}
