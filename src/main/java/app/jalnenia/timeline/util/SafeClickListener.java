package app.jalnenia.timeline.util;

import android.os.SystemClock;
import android.view.View;

import h.c0.c.l_2;
import h.c0.d.g_2;
import h.c0.d.k_2;
import h.v;

/**
 * 安全点击事件监听：防止多次点击
 */
public final class SafeClickListener implements View.OnClickListener {

    // 点击响应的间隔
    private int intervalMillis;
    private final l_2<View, v> onSafeClick;
    private long lastClickTime;

    public SafeClickListener(int intervalMillis, l_2<? super View, v> onSafeClick) {
        k_2.f(onSafeClick, "onSafeClick");
        this.intervalMillis = intervalMillis;
        this.onSafeClick = (l_2<View, v>) onSafeClick;
    }

    @Override
    public void onClick(View view) {
        k_2.f(view, "v");
        if (SystemClock.elapsedRealtime() - lastClickTime < intervalMillis) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        onSafeClick.g(view);
    }

    // 默认参数：间隔500毫秒
    public SafeClickListener(int intervalMillis, l_2 onSafeClick, int defaultsMask, g_2 marker) {
        this((defaultsMask & 1) != 0 ? 500 : intervalMillis, onSafeClick);
    }
}
