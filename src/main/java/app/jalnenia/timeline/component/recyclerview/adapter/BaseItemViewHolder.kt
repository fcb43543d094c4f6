package app.jalnenia.timeline.component.recyclerview.adapter

import android.view.View
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventReporter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
Description : 具备生命周期的ViewHolder
 */
abstract class BaseItemViewHolder<Model> protected constructor(view: View) : BaseViewHolder(view),
    EventReporter {

    open fun bindPayloads(item: Model, payloads: List<Any>) {

    }

    /**
     * The hosting Context must implement EventReporter; any other Context makes this cast throw
     * ClassCastException. sendEvent below relies on the same rule.
     */
    override fun postEvent(eventName: String, params: EventParams?) {
        (itemView.context as EventReporter).postEvent(eventName, params)
    }

    override fun sendEvent(eventName: String, params: EventParams?) {
        (itemView.context as EventReporter).sendEvent(eventName, params)
    }

    /**
     * 绑定数据
     *
     * @param item
     */
    abstract fun doBindItem(item: Model)

    open fun onViewAttached() {

    }

    open fun onViewDetached() {
    }
}
