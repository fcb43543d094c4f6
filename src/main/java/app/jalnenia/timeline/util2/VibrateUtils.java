/*
 * Vibrates the device with a timing pattern through the system vibrator, and does nothing when the
 * device has none.
 */
package app.jalnenia.timeline.util2;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * 震动工具
 *
 */
public class VibrateUtils {

    public static void vibrate(Context context, int repeat, long... patter) {
        Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // patter alternates wait and vibrate durations in ms, and repeat is the index to loop
        // from, or -1 to play once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(patter, repeat));
        } else {
            vibrator.vibrate(patter, repeat);
        }
    }

    /**
     * 持续震动一次
     *
     * @param context    context
     */
    public static void vibrateOnce(Context context) {
        // Waits 0 ms, vibrates for 100 ms and does not repeat.
        vibrate(context, -1, 0, 100);
    }
}
