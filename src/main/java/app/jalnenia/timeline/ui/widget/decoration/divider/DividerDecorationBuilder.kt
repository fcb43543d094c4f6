package app.jalnenia.timeline.ui.widget.decoration.divider

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Builds a decoration that leaves the given space to the right of and below every item, e.g. the
 * gaps between the chips of a wrapping list.
 */
class DividerDecorationBuilder(private val context: Context) {

    private var horizontalSpace = 0

    private var verticalSpace = 0

    fun horizontalSpace(@DimenRes dimenRes: Int): DividerDecorationBuilder = apply {
        horizontalSpace = context.resources.getDimensionPixelSize(dimenRes)
    }

    fun verticalSpace(@DimenRes dimenRes: Int): DividerDecorationBuilder = apply {
        verticalSpace = context.resources.getDimensionPixelSize(dimenRes)
    }

    fun build(): RecyclerView.ItemDecoration {
        val right = horizontalSpace
        val bottom = verticalSpace
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(0, 0, right, bottom)
            }
        }
    }
}
