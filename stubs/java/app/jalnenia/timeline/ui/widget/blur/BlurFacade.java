// Stand-in for the blur-view library the app vendored into this package (a BlurView-style controller; not served):
// the settings of a controller that draws the blurred root view behind its view.
package app.jalnenia.timeline.ui.widget.blur;

import android.graphics.Canvas;

public interface BlurFacade {
    BlurFacade setBlurConfig(BlurConfig config);

    BlurFacade setBlurRadius(float radius);

    BlurFacade setBlurEnabled(boolean enabled);

    /** Draws the blurred root behind the view; false while the root is being captured, when the view must not draw. */
    boolean draw(Canvas canvas);

    void destroy();
}
