/*
 * Draws up to four drawables (left, top, right, bottom) around a centred text, using sizes from
 * styled attributes instead of the TextView's compound-drawable layout. The constructor reads each
 * drawable with its width and height into three parallel arrays. In onDraw, translateCanvas first
 * shifts the canvas so that the text and its drawables are centred as one group. The text is then
 * drawn, and each present drawable is placed beside the text's measured edges, measured from the
 * centre of the content area.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.jalnenia.timeline.R;

public class TextViewDrawableCenter extends AppCompatTextView {

    /*
    0 -> left
    1 -> top
    2 -> right
    3 -> bottom
     */
    private Drawable[] drawables = new Drawable[4];
    /**
     * Sizes in pixels, in the same slot order as drawables; a size that is not given is 0.
     */
    private int[] widths = new int[4];
    private int[] heights = new int[4];


    public TextViewDrawableCenter(Context context, AttributeSet attrs) {
        // Passes the platform textViewStyle so the default TextView theme styling still applies.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewDrawableCenter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The placement maths in onDraw works outward from the content centre, so the text itself
        // must be centred.
        this.setGravity(Gravity.CENTER);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewDrawableCenter);

        // Each slot reads a fixed styleable index. The drawables stay in this view and are never
        // set as compound drawables, so they take no room in the text layout.
        drawables[0] = typedArray.getDrawable(3);
        drawables[1] = typedArray.getDrawable(9);
        drawables[2] = typedArray.getDrawable(6);
        drawables[3] = typedArray.getDrawable(0);

        widths[0] = typedArray.getDimensionPixelSize(5, 0);
        widths[1] = typedArray.getDimensionPixelSize(11, 0);
        widths[2] = typedArray.getDimensionPixelSize(8, 0);
        widths[3] = typedArray.getDimensionPixelSize(2, 0);

        heights[0] = typedArray.getDimensionPixelSize(4, 0);
        heights[1] = typedArray.getDimensionPixelSize(10, 0);
        heights[2] = typedArray.getDimensionPixelSize(7, 0);
        heights[3] = typedArray.getDimensionPixelSize(1, 0);

        // The TypedArray must not be read after recycle, so every value is copied out first.
        typedArray.recycle();
    }

    private void translateCanvas(Canvas canvas, int drawablePadding) {
        float translX = 0;
        float translY = 0;

        // With both side drawables, the two paddings cancel and only the width difference matters:
        // widths 40 and 20 shift the text right by 10.
        if (null != drawables[0] && null != drawables[2]) {
            translX = (widths[0] - widths[2]) / 2;
        } else if (null != drawables[0]) {
            // The division is done on ints before the result is stored in a float: a width of 41
            // with padding 8 gives 24, not 24.5.
            translX = (widths[0] + drawablePadding) / 2;
        } else if (null != drawables[2]) {
            translX = -(widths[2] + drawablePadding) / 2;
        }

        // The vertical shift follows the same three cases, using the top and bottom heights.
        if (null != drawables[1] && null != drawables[3]) {
            translY = (heights[1] - heights[3]) / 2;
        } else if (null != drawables[1]) {
            translY = (heights[1] + drawablePadding) / 2;
        } else if (null != drawables[3]) {
            translY = -(heights[3] + drawablePadding) / 2;
        }

        canvas.translate(translX, translY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int drawablePadding = getCompoundDrawablePadding();
        int translX;
        int translY;

        // The translation is applied before super.onDraw and is never undone, so the text and all
        // four drawables share the same shift.
        translateCanvas(canvas, drawablePadding);
        super.onDraw(canvas);

        // This is the centre of the content area: width 200 with left padding 10 and right padding
        // 30 gives (200+10-30)/2 = 90.
        translX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        translY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;

        CharSequence hint = getHint();
        // When the text is empty, the hint is measured instead, and a null hint counts as empty.
        String textToDraw = getText().toString().isEmpty() ? (hint == null ? "" : hint.toString()) : getText().toString();
        float fullWidth;
        // This holds half the text width, measured from the centre out to either edge.
        fullWidth = getPaint().measureText(textToDraw) / 2.0f;

        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // The ascent is negative, so this is half the line height.
        float fontHeight = (fontMetrics.descent - fontMetrics.ascent) / 2.0f;
        if (null != drawables[0]) {
            // The drawable's right edge sits one padding left of the text: centre 90, half-width
            // 30, padding 8 and width 24 give left 28 and right 52.
            int left = (int) (translX - drawablePadding - fullWidth - widths[0]);
            int top = (int) (translY - heights[0] / 2);
            drawables[0].setBounds(left, top, left + widths[0], top + heights[0]);
            // The save/restore pair keeps any canvas change the drawable makes from reaching the
            // next drawable.
            canvas.save();
            drawables[0].draw(canvas);
            canvas.restore();
        }
        if (null != drawables[2]) {
            int left = (int) (translX + fullWidth + drawablePadding);
            int top = (int) (translY - heights[2] / 2);
            drawables[2].setBounds(left, top, left + widths[2], top + heights[2]);
            canvas.save();
            drawables[2].draw(canvas);
            canvas.restore();
        }
        if (null != drawables[1]) {
            int left = (int) (translX - widths[1] / 2);
            // The drawable's bottom edge sits one padding above the top of the text line, and its
            // height extends upward from there.
            int bottom = (int) (translY - fontHeight - drawablePadding);
            int top = bottom - heights[1];
            drawables[1].setBounds(left, top, left + widths[1], top + heights[1]);
            canvas.save();
            drawables[1].draw(canvas);
            canvas.restore();
        }
        if (null != drawables[3]) {
            int left = (int) (translX - widths[3] / 2);
            // The bottom drawable starts one padding below the bottom of the text line.
            int top = (int) (translY + fontHeight + drawablePadding);
            drawables[3].setBounds(left, top, left + widths[3], top + heights[3]);
            canvas.save();
            drawables[3].draw(canvas);
            canvas.restore();
        }
    }

}
