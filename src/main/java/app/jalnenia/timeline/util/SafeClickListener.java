/*
 * Debounces clicks: a click runs the callback only if at least intervalMillis have passed since
 * the last accepted click. Time is measured with elapsedRealtime, which keeps counting during deep
 * sleep.
 */
package app.jalnenia.timeline.util;

import android.os.SystemClock;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 安全点击事件监听：防止多次点击
 */
public final class SafeClickListener implements View.OnClickListener {

    // 点击响应的间隔
    private int intervalMillis;
    private final Function1<View, Unit> onSafeClick;
    /**
     * Time of the last accepted click. Because it starts at 0, the first click passes unless the
     * device booted less than intervalMillis ago.
     */
    private long lastClickTime;

    public SafeClickListener(int intervalMillis, Function1<? super View, Unit> onSafeClick) {
        Intrinsics.checkNotNullParameter(onSafeClick, "onSafeClick");
        this.intervalMillis = intervalMillis;
        this.onSafeClick = (Function1<View, Unit>) onSafeClick;
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        // Dropped clicks don't move lastClickTime, so with 500 ms, clicks at 0, 300 and 600 run at
        // 0 and at 600.
        if (SystemClock.elapsedRealtime() - lastClickTime < intervalMillis) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        onSafeClick.invoke(view);
    }

    // 默认参数：间隔500毫秒
    public SafeClickListener(int intervalMillis, Function1 onSafeClick, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? 500 : intervalMillis, onSafeClick);
    }
}
