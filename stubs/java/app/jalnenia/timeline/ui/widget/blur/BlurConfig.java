// Stand-in for the blur-view library the app vendored into this package (not served): the blur algorithm, a box blur
// (one horizontal and one vertical pass) over the bitmap's pixels.
package app.jalnenia.timeline.ui.widget.blur;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurConfig {
    public BlurConfig(Context context) {
    }

    public Bitmap blur(Bitmap bitmap, float radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), r = Math.max(1, Math.round(radius));
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pass(pixels, w, h, 1, w, r);
        pass(pixels, h, w, w, 1, r);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each pixel of every line with its r neighbours each side; step walks a line, stride goes to the next. */
    private static void pass(int[] pixels, int length, int lines, int step, int stride, int r) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) line[i] = pixels[l * stride + i * step];
            for (int i = 0; i < length; i++) {
                long a = 0, red = 0, g = 0, b = 0;
                int from = Math.max(0, i - r), to = Math.min(length - 1, i + r), n = to - from + 1;
                for (int j = from; j <= to; j++) {
                    int c = line[j];
                    a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                }
                pixels[l * stride + i * step] = (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
    }
}
