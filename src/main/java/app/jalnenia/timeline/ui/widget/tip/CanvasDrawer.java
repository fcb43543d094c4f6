package app.jalnenia.timeline.ui.widget.tip;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * @Description 模糊视图绘制回调
 */
public interface CanvasDrawer {
    /**
     * 在模糊视图上绘制
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    void draw(Canvas canvas, Paint paint);
}
