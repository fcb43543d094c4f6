package app.jalnenia.timeline.component.recyclerview.adapter

import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.component.analytics.OnEvent
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
Description : 具备生命周期的ViewHolder
 */
abstract class BaseItemViewHolder<Model> protected constructor() : BaseViewHolder(null),
    OnEvent {

    open fun bindPayloads(item: Model, payloads: List<Any>) {

    }

    /**
     * The hosting Context must implement OnEvent; any other Context makes this cast throw
     * ClassCastException. onEventWithData below relies on the same rule.
     */
    override fun onEvent(eventName: String, params: EventParams?) {
        (itemView.context as OnEvent).onEvent(eventName, params)
    }

    override fun onEventWithData(eventName: String, params: EventParams?) {
        (itemView.context as OnEvent).onEventWithData(eventName, params)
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
