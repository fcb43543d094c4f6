package app.jalnenia.timeline.ui.widget.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Divides the rows of a list: below every row but the last, a line size px thick (1 by default)
 * starting paddingLeft px in. space(px) leaves a blank gap of that many px instead of the line;
 * vertical() puts that gap to the right of each item, for a list that runs sideways.
 */
class ListDividerDecoration private constructor(
    private val size: Int,
    private val paddingLeft: Int,
    private val space: Int,
    private val vertical: Boolean
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = Color.parseColor("#FFEEEEEE") }

    private fun isLast(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean =
        parent.getChildAdapterPosition(view) >= state.itemCount - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isLast(view, parent, state)) return
        if (vertical) outRect.set(0, 0, space, 0) else outRect.set(0, 0, 0, size + space)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (vertical || size == 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent, state)) continue
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            c.drawRect((parent.paddingLeft + paddingLeft).toFloat(), top.toFloat(),
                (parent.width - parent.paddingRight).toFloat(), (top + size).toFloat(), paint)
        }
    }

    class Builder {
        private var size = 1
        private var paddingLeft = 0
        private var space = 0
        private var vertical = false

        fun size(px: Int): Builder = apply { size = px }

        fun paddingLeft(px: Int): Builder = apply { paddingLeft = px }

        fun space(px: Int): Builder = apply { space = px; size = 0 }

        fun vertical(): Builder = apply { vertical = true }

        fun build(): ListDividerDecoration = ListDividerDecoration(size, paddingLeft, space, vertical)

        companion object {
            @JvmStatic
            fun create(): Builder = Builder()
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
