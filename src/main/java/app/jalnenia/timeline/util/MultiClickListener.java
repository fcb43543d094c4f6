/*
 * Runs a callback only when a view is clicked a set number of times within a time window. It keeps
 * a sliding array of the last maxClickCount click times and shifts out the oldest on each click.
 * After the callback runs it clears the array, so the full count is needed again.
 */
package app.jalnenia.timeline.util;

import android.os.SystemClock;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 多击监听器
 */
public final class MultiClickListener implements View.OnClickListener {

    private final Function1<View, Unit> onFastClick;
    /**
     * Holds the last maxClickCount click times in uptime milliseconds, oldest first. A zero entry
     * means no click has filled that slot yet.
     */
    private long[] clickTimestamps;
    private int intervalMillis;
    private int maxClickCount;

    /**
     * maxClickCount must be at least 1, because onClick copies length minus one elements. With a
     * count of 1, every click fires the callback.
     */
    public MultiClickListener(int intervalMillis, int maxClickCount, Function1<? super View, Unit> onFastClick) {
        Intrinsics.checkNotNullParameter(onFastClick, "onFastClick");
        this.intervalMillis = intervalMillis;
        this.maxClickCount = maxClickCount;
        this.onFastClick = (Function1<View, Unit>) onFastClick;
        //创建长度为maxClickCount的long数组
        clickTimestamps = new long[maxClickCount];
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        //将时间戳数组元素向前移一位
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        //当前点击的时间记录到数组最后一位
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
        //连续点击的时间间隔若小于预设的间隔，则认为有效
        if (clickTimestamps[0] >= SystemClock.uptimeMillis() - intervalMillis) {
            onFastClick.invoke(view);
            //重置目标数组
            clickTimestamps = new long[maxClickCount];
        }
    }

    // 默认参数：间隔2000毫秒，点击5次
    public MultiClickListener(int intervalMillis, int maxClickCount, Function1 onFastClick, int defaultsMask, DefaultConstructorMarker marker) {
        // Each set bit in defaultsMask selects a default: value 1 for the interval and value 2 for
        // the count.
        this((defaultsMask & 1) != 0 ? 2000 : intervalMillis, (defaultsMask & 2) != 0 ? 5 : maxClickCount, onFastClick);
    }
}
