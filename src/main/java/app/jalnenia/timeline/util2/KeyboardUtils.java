/*
 * Shows and hides the soft keyboard for a view through the InputMethodManager from the view's
 * context, and does nothing when the view or the manager is null. Hiding happens at once at delay
 * 0 and is posted through HandlerUtils otherwise. Showing is always posted, by default after 100
 * ms, and focus is set up before the keyboard is requested.
 */
package app.jalnenia.timeline.util2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘管理工具类
 */
public final class KeyboardUtils {

    private static InputMethodManager getInputMethodManager(Context context) {
        if (context == null) {
            return null;
        }
        return (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideSoftInput(final View view) {
        hideSoftInputWithDelay(view, 0L);
    }

    /**
     * 隐藏系统键盘
     */
    public static void hideSoftInputWithDelay(final View view, final long delayMillis) {
        if (view == null) {
            return;
        }
        final InputMethodManager inputMethodManager = getInputMethodManager(view.getContext());
        if (inputMethodManager == null) {
            return;
        }
        if (delayMillis == 0) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        else {
            // view.getWindowToken() is read inside the Runnable, so the token the view has at run
            // time is used, not the one it had at post time.
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    //隐藏系统键盘
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }, delayMillis);
        }
    }

    public static boolean isSoftInputActive(Context context) {
        InputMethodManager inputMethodManager = getInputMethodManager(context);
        // isAcceptingText reports whether an editor currently accepts input, which is how this
        // infers an open keyboard. A null context gives false.
        return inputMethodManager != null && inputMethodManager.isAcceptingText();
    }

    public static void showSoftInput(final View view) {
        // This path never sets focusableInTouchMode.
        showSoftInputInternal(view, 100L, false);
    }

    public static void showSoftInputWithDelay(final View view, final long delayMillis) {
        showSoftInputInternal(view, delayMillis, false);
    }

    /**
     * Passing focusableInTouchMode as true also lets touch give focus to views that are otherwise
     * focusable only by keys.
     */
    public static void showSoftInputInternal(final View view, final long delayMillis, final boolean focusableInTouchMode) {
        if (view == null) {
            return;
        }
        final InputMethodManager inputMethodManager = getInputMethodManager(view.getContext());
        if (inputMethodManager == null) {
            return;
        }
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public final void run() {
                //设置view可获取焦点
                view.setFocusable(true);
                if (focusableInTouchMode) {
                    view.setFocusableInTouchMode(true);
                }
                //请求输入焦点
                view.requestFocus();
                //弹出软键盘
                inputMethodManager.showSoftInput(view, 0);
            }
        }, delayMillis);
    }
}
