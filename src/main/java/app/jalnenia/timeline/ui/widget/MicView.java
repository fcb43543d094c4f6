/*
 * Image view that draws a vertical level bar under its image, rising from 3dp below the centre by
 * barMaxLength times volumePercent.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.util.CommonUtilsKt;

public final class MicView extends AppCompatImageView {
    private int barMaxLength = CommonUtilsKt.dpToPx(12);
    private float volumePercent;
    private final Paint paint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        float barStartY = (float)getHeight() / 2.0F + CommonUtilsKt.dpToPxFloat(3.0F);
        if (canvas != null ) {
            // The bar is drawn before super.onDraw, so the image paints over it; a volumePercent
            // of 0.5 gives half of the 12dp maximum, and values above 1 are not clamped.
            canvas.drawLine((float)getWidth() / 2.0F,barStartY, (float)getWidth() / 2.0F,barStartY - barMaxLength * volumePercent, paint);
        }
        super.onDraw(canvas);
    }


    public final void setVolumePercent(float volume) {
        volumePercent = volume;
        // postInvalidate allows this to be called from threads other than the UI thread.
        postInvalidate();
    }

    public MicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        paint.setStrokeWidth(CommonUtilsKt.dpToPxFloat(6.0F));
    }

}
