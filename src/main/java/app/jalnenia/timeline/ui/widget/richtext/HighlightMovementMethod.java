/*
 * Turns taps on ClickableSpan ranges into clicks, and shows a pressed highlight while the finger
 * is down. Each touch is mapped to a layout line and character offset. A range reacts only when a
 * ClickableSpan, both colour mark spans and an AbsoluteSizeSpan all cover that offset. ACTION_DOWN
 * records the line and y position and adds real colour spans built from the mark colours.
 * ACTION_MOVE keeps the highlight while the touch stays near the recorded position, and ACTION_UP
 * near that position fires onClick. Every other path removes the highlight. Keys other than Enter
 * and D-pad centre fall through to scrolling.
 */
package app.jalnenia.timeline.ui.widget.richtext;

import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 *
 * 仿照LinkMovementMethod编写，用于添加文字点击事件。
 * 按下时添加背景色与前景色的高亮效果。
 *
 */
public class HighlightMovementMethod extends ScrollingMovementMethod {

    /**
     * A single empty point span shared by all instances. onTakeFocus places it at offset 0 when
     * focus arrives backward and removes it otherwise; initialize also removes it.
     */
    private static Object noCopySpan = new NoCopySpan.Concrete();

    /**
     * Set on each ACTION_DOWN. clearHighlight removes exactly these instances from the buffer.
     */
    private BackgroundColorSpan backgroundSpan;
    private ForegroundColorSpan foregroundSpan;
    /**
     * Position of the last ACTION_DOWN in layout coordinates. Later UP and MOVE events count as on
     * the span only near it.
     */
    private int selectedY;
    private int selectedLine;
    /**
     * Makes clearHighlight a no-op unless applyHighlight ran since the last clear, so the spans
     * are removed at most once.
     */
    private boolean highlighted = false;


    private void applyHighlight(Spannable spannable, BackgroundColorSpan backgroundSpan, ForegroundColorSpan foregroundSpan, int spanStart, int spanEnd, int spanFlags) {
        highlighted = true;
        spannable.setSpan(backgroundSpan, spanStart, spanEnd, spanFlags);
        spannable.setSpan(foregroundSpan, spanStart, spanEnd, spanFlags);
    }

    /**
     * Checks if a tap is within a span.
     */
    private boolean isTapInSpan(int tapThreshold, int y, int line, int off, int spanStart, int spanEnd) {
        return off <= spanEnd
                && off >= spanStart
                && selectedLine == line
                && y < selectedY + tapThreshold
                && y > selectedY - tapThreshold;
    }

    private void clearHighlight(Spannable text, BackgroundColorSpan backgroundSpan, ForegroundColorSpan foregroundSpan) {
        if (highlighted && backgroundSpan != null && foregroundSpan != null) {
            highlighted = false;
            text.removeSpan(backgroundSpan);
            text.removeSpan(foregroundSpan);
        }
    }

    /**
     * An unmodified, non-repeated Enter or D-pad centre press is consumed here without firing a
     * click. Key-up, repeats and all other keys go to the scrolling behaviour.
     */
    protected boolean handleMovementKey(TextView widget, Spannable buffer,
                                        int keyCode, int movementMetaState, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (KeyEvent.metaStateHasNoModifiers(movementMetaState)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getRepeatCount() == 0) {
                        return true;
                    }
                }
                break;
        }
        return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        clearHighlight(text, backgroundSpan, foregroundSpan);
        text.removeSpan(noCopySpan);
    }

    @Override
    public void onTakeFocus(TextView view, Spannable text, int dir) {
        clearHighlight(text, backgroundSpan, foregroundSpan);
        if ((dir & View.FOCUS_BACKWARD) != 0) {
            text.setSpan(noCopySpan, 0, 0, Spannable.SPAN_POINT_POINT);
        } else {
            text.removeSpan(noCopySpan);
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_MOVE) {
            // The raw touch point is shifted by the total padding and the scroll offset, so x and
            // y match the Layout's own coordinates before line and offset lookup.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            // Touches below the layout height or past its width skip span handling and end in the
            // final clear.
            if (layout.getHeight() > y && layout.getWidth() > x) {
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] clickSpans = buffer.getSpans(off, off, ClickableSpan.class);
                BackgroundColorMarkSpan[] backgroundColorSpans = buffer.getSpans(off, off, BackgroundColorMarkSpan.class);
                ForegroundColorMarkSpan[] foregroundColorMarkSpans = buffer.getSpans(off, off, ForegroundColorMarkSpan.class);
                AbsoluteSizeSpan[] sizeSpans = buffer.getSpans(off, off, AbsoluteSizeSpan.class);

                // A range is tappable only when all four span types cover the offset. The first
                // match of each type is used.
                if (clickSpans.length > 0 && backgroundColorSpans.length > 0 && foregroundColorMarkSpans.length > 0 && sizeSpans.length > 0) {
                    int spanStart = buffer.getSpanStart(clickSpans[0]);
                    int spanEnd = buffer.getSpanEnd(clickSpans[0]);
                    int spanFlags = buffer.getSpanFlags(clickSpans[0]);
                    // The text size in the AbsoluteSizeSpan serves as the vertical tolerance for
                    // isTapInSpan.
                    int tapThreshold = sizeSpans[0].getSize();
                    if (action == MotionEvent.ACTION_UP) {
                        if (isTapInSpan(tapThreshold, y, line, off, spanStart, spanEnd)) {
                            clickSpans[0].onClick(widget);
                            // The click runs before the highlight is removed. The event is
                            // consumed either way.
                            clearHighlight(buffer, backgroundSpan, foregroundSpan);
                            return true;
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        selectedLine = line;
                        selectedY = y;
                        // Fresh colour spans are created on each press, using the mark spans'
                        // colours and the clickable span's range and flags.
                        backgroundSpan = new BackgroundColorSpan(backgroundColorSpans[0].getColor());
                        foregroundSpan = new ForegroundColorSpan(foregroundColorMarkSpans[0].getColor());
                        applyHighlight(buffer, backgroundSpan, foregroundSpan, spanStart, spanEnd, spanFlags);
                        return true;
                    } else { // ACTION_MOVE
                        if (isTapInSpan(tapThreshold, y, line, off, spanStart, spanEnd)) {
                            return true;
                        }
                    }
                    // Reached on an UP or MOVE outside the tolerance. The highlight is dropped but
                    // the event is still consumed.
                    clearHighlight(buffer, backgroundSpan, foregroundSpan);
                    return true;
                }
            }
        }
        // Other actions, and touches that miss a fully marked range, clear the highlight and
        // return false so the event is not consumed here.
        clearHighlight(buffer, backgroundSpan, foregroundSpan);
        return false;
    }

    public boolean canSelectArbitrarily() {
        return false;
    }
}
