/*
 * Routes BaseQuickAdapter's binding and window callbacks to BaseItemViewHolder instances, so each
 * holder binds its own Model and learns when it is attached or detached. Holders of any other type
 * are not bound by convert and get no lifecycle calls.
 */
package app.jalnenia.timeline.component.recyclerview.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.module.LoadMoreModule

/**
Description : 普通RV适配器

 */
abstract class BaseRecyclerViewAdapter<Model>(
    layoutResId: Int,
    data: MutableList<Model>? = null
) : BaseQuickAdapter<Model, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {

    /**
     * Marked final so subclasses keep the superclass's holder creation unchanged.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? BaseItemViewHolder<*>)?.onViewAttached()
    }

    /**
     * The holder hears of detachment before the superclass handles it, which is the reverse of the
     * attach order above.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        (holder as? BaseItemViewHolder<*>)?.onViewDetached()
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Binding happens only for BaseItemViewHolder subclasses, and the Model type argument is not
     * checked at runtime.
     */
    override fun convert(holder: BaseViewHolder, item: Model) {
        if (holder is BaseItemViewHolder<*>) {
            (holder as BaseItemViewHolder<Model>).doBindItem(item)
        }
    }

    /**
     * Partial updates go to bindPayloads, which does nothing unless the holder overrides it.
     */
    override fun convert(holder: BaseViewHolder, item: Model, payloads: List<Any>) {
        if (holder is BaseItemViewHolder<*>) {
            (holder as BaseItemViewHolder<Model>).bindPayloads(item, payloads)
        }
    }

    /**
     * Returns null while no RecyclerView holds this adapter. Otherwise it returns the
     * RecyclerView's current adapter, which must be a BaseRecyclerViewAdapter.
     */
    protected open fun getOwnerAdapter(): BaseRecyclerViewAdapter<Model>? {
        val rv: RecyclerView = recyclerViewOrNull ?: return null
        return rv.adapter as BaseRecyclerViewAdapter<Model>
    }
}
