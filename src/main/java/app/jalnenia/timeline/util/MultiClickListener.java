package app.jalnenia.timeline.util;

import android.os.SystemClock;
import android.view.View;

import h.c0.c.l_2;
import h.c0.d.g_2;
import h.c0.d.k_2;
import h.v;

/**
 * 多击监听器
 */
public final class MultiClickListener implements View.OnClickListener {

    private final l_2<View, v> onFastClick;
    private long[] clickTimestamps;
    private int intervalMillis;
    private int maxClickCount;

    public MultiClickListener(int intervalMillis, int maxClickCount, l_2<? super View, v> onFastClick) {
        k_2.f(onFastClick, "onFastClick");
        this.intervalMillis = intervalMillis;
        this.maxClickCount = maxClickCount;
        this.onFastClick = (l_2<View, v>) onFastClick;
        //创建长度为maxClickCount的long数组
        clickTimestamps = new long[maxClickCount];
    }

    @Override
    public void onClick(View view) {
        k_2.f(view, "v");
        //将时间戳数组元素向前移一位
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        //当前点击的时间记录到数组最后一位
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
        //连续点击的时间间隔若小于预设的间隔，则认为有效
        if (clickTimestamps[0] >= SystemClock.uptimeMillis() - intervalMillis) {
            onFastClick.g(view);
            //重置目标数组
            clickTimestamps = new long[maxClickCount];
        }
    }

    // 默认参数：间隔2000毫秒，点击5次
    public MultiClickListener(int intervalMillis, int maxClickCount, l_2 onFastClick, int defaultsMask, g_2 marker) {
        this((defaultsMask & 1) != 0 ? 2000 : intervalMillis, (defaultsMask & 2) != 0 ? 5 : maxClickCount, onFastClick);
    }
}
