package app.jalnenia.timeline.ui.widget.roundbgtext;

import android.text.Layout;

/**
 * The vertical extent of a line's text: from the line top to the bottom of its descent, leaving out any
 * extra line spacing below it.
 */
final class LayoutUtils {
    private LayoutUtils() {
    }

    static int getLineTop(Layout layout, int line) {
        return layout.getLineTop(line);
    }

    static int getLineBottom(Layout layout, int line) {
        int bottom = layout.getLineBaseline(line) + layout.getLineDescent(line);
        if (line == layout.getLineCount() - 1) {
            return bottom;
        }
        int height = layout.getLineTop(line + 1) - layout.getLineTop(line);
        float extra = height - (height - layout.getSpacingAdd()) / layout.getSpacingMultiplier();
        return Math.round(bottom - extra);
    }
}
