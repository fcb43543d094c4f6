package app.jalnenia.timeline.component.recyclerview.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.entity.SectionEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A list of sections: an item whose isHeader is true is a header row (view type -99,
 * SectionEntity.HEADER_TYPE) bound by convertHeader in headerLayoutResId; the others are content rows
 * (-100) bound by convert in layoutResId.
 */
abstract class BaseHeaderRecyclerViewAdapter<Model : SectionEntity>(
    private val layoutResId: Int,
    private val headerLayoutResId: Int,
    data: MutableList<Model>? = null
) : BaseRecyclerViewAdapter<Model>(layoutResId, data) {

    override fun getDefItemViewType(position: Int): Int = data[position].itemType

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(parent, if (viewType == SectionEntity.HEADER_TYPE) headerLayoutResId else layoutResId)

    // Headers span the whole width in a grid, as the library's fixed rows do.
    override fun isFixedViewType(type: Int): Boolean = super.isFixedViewType(type) || type == SectionEntity.HEADER_TYPE

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder.itemViewType == SectionEntity.HEADER_TYPE) {
            convertHeader(holder, getItem(position - headerLayoutCount))
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    protected abstract fun convertHeader(holder: BaseViewHolder, item: Model)

    /** The adapter its RecyclerView shows now, or null while no RecyclerView holds this one. */
    protected fun getSelectionAdapter(): BaseHeaderRecyclerViewAdapter<Model>? =
        recyclerViewOrNull?.adapter as? BaseHeaderRecyclerViewAdapter<Model>
}
