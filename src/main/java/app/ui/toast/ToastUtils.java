/*
 * Shows centered toasts from a string or a string resource. Every path ends in showText, and when
 * isLong is not given the toast is short.
 */
package app.ui.toast;

import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public final class ToastUtils {
    public static final ToastUtils INSTANCE=new ToastUtils();

    private ToastUtils() {


    }

    public static void showStringRes(Context context, int textResId, boolean isLong) {

        Intrinsics.checkNotNullParameter(context, "context");
        String text = context.getResources().getString(textResId);
        Intrinsics.checkNotNullExpressionValue(text, "context.resources.getString(textResId)");
        showText(context, text, isLong);
    }

    /**
     * Bit 4 marks isLong as omitted and forces a short toast.
     */
    public static void showStringResDefaults(Context context, int textResId, boolean isLong, int mask, Object ignored) {
        if ((mask & 4) != 0) {
            isLong = false;
        }

        ToastUtils.showStringRes(context, textResId, isLong);
    }

    // The short toasts Kotlin callers ask for by leaving isLong out.
    public static void showStringRes(Context context, int textResId) {
        showStringRes(context, textResId, false);
    }

    public static void showText(Context context, String text) {
        showText(context, text, false);
    }

    public static void showText(Context context, String text, boolean isLong) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(text, "text");
        // 1 and 0 are Toast.LENGTH_LONG and Toast.LENGTH_SHORT.
        Toast toast = Toast.makeText(context, text, isLong ? 1 : 0);
        // 17 is Gravity.CENTER, which places the toast mid-screen with no offset.
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    public static void showTextDefaults(Context context, String text, boolean isLong, int mask, Object ignored) {
        if ((mask & 4) != 0) {
            isLong = false;
        }

        ToastUtils.showText(context, text, isLong);
    }

}
