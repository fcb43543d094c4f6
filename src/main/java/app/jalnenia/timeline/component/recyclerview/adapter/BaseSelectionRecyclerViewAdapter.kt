/*
 * Adds a built-in item type -99 for data rows, bound through convertItem and convertItemPayloads.
 * The secondary constructor can also register a header type -100. Its own onBindViewHolder
 * overloads intercept -99 holders before the superclass sees them, and every other type falls
 * through to the superclass.
 */
package app.jalnenia.timeline.component.recyclerview.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity

/**
Description : 有Selection功能的适配器

 */
abstract class BaseSelectionRecyclerViewAdapter<Model : SectionEntity>(
    private val viewType: Int,
    data: MutableList<Model>?
) : BaseMultiTypeRecyclerViewAdapter<Model>(data) {

    /**
     * The init block runs first as part of the primary constructor, so -99 is registered before
     * -100.
     */
    constructor(viewType: Int, headerType: Int, data: MutableList<Model>? = null) : this(viewType, data) {
        setHeaderType(headerType)
    }

    // -99 为自己的header的viewType
    override fun isFixedViewType(type: Int): Boolean {
        return super.isFixedViewType(type) || (type == -99)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind, as RecyclerView requires.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (holder.itemViewType == -99) {
                convertItemPayloads(
                    holder,
                    getItem(position - headerLayoutCount),
                    payloads
                )
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    protected open fun convertItemPayloads(
        holder: BaseViewHolder,
        item: Model,
        payloads: MutableList<Any>
    ) {

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder.itemViewType == -99) {
            // The position is shifted by headerLayoutCount to index the data. With one header
            // view, adapter position 3 reads item 2.
            convertItem(holder, getItem(position - headerLayoutCount))
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    protected open fun getSelectionAdapter(): BaseSelectionRecyclerViewAdapter<Model> {
        return super.getMultiTypeAdapter() as BaseSelectionRecyclerViewAdapter<Model>
    }

    protected fun setHeaderType(viewType: Int) {
        addItemType(-100, viewType)
    }

    protected abstract fun convertItem(holder: BaseViewHolder, item: Model)

    init {
        // 自己的header
        addItemType(-99, viewType)
    }
}
