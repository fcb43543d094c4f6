/*
 * A CoordinatorLayout behavior that slides its child view up out of sight while a RecyclerView
 * scrolls down, and slides it back when the scroll changes direction.
 */
package app.jalnenia.timeline.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class HomeBehavior : CoordinatorLayout.Behavior<View> {

  /**
   * Tracks whether the child is slid out, so each animation starts only once per change of
   * direction.
   */
  private var hidden = false

  constructor()
  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

  override fun onStartNestedScroll(
    coordinatorLayout: CoordinatorLayout,
    child: View,
    directTargetChild: View,
    target: View,
    axes: Int,
    type: Int
  ): Boolean {
    // Asks to receive only nested scrolls that include the vertical axis.
    return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
  }

  override fun onNestedScroll(
    coordinatorLayout: CoordinatorLayout,
    child: View,
    target: View,
    dxConsumed: Int,
    dyConsumed: Int,
    dxUnconsumed: Int,
    dyUnconsumed: Int,
    type: Int
  ) {
    super.onNestedScroll(
      coordinatorLayout,
      child,
      target,
      dxConsumed,
      dyConsumed,
      dxUnconsumed,
      dyUnconsumed,
      type
    )
    if (target is RecyclerView) {
      // A positive `dyConsumed` hides the child by moving it up by its measured height over 300
      // ms; zero or a negative value shows it again.
      if (dyConsumed > 0) {
        if (!hidden) {
          child.animate().translationY(-child.measuredHeight.toFloat()).setDuration(300).start()
          hidden = true
        }
      } else if (hidden) {
        child.animate().translationY(0f).setDuration(300).start()
        hidden = false
      }

    }
  }
}
