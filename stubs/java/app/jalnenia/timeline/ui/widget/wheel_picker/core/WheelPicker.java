// Stand-in for WheelPicker (aigestudio WheelPicker, vendored into the app's package; not served): a column of
// items, the selected one in the middle; a vertical drag turns it and it settles on the nearest item.
package app.jalnenia.timeline.ui.widget.wheel_picker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    private static final int VISIBLE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Object> data = new ArrayList<>();
    private int selected;
    private float dragOffset;
    private float lastY;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List data) {
        this.data.clear();
        this.data.addAll(data);
        selected = Math.max(0, Math.min(selected, this.data.size() - 1));
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        selected = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    private float itemHeight() {
        return getHeight() > 0 ? getHeight() / (float) VISIBLE : paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getTextSize() * 2 * VISIBLE);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float item = itemHeight();
        float centerY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2 + dragOffset;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * item;
            if (y < -item || y > getHeight() + item) continue;
            paint.setColor(i == selected && dragOffset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setSelectedItemPosition(selected - Math.round(dragOffset / itemHeight()));
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
