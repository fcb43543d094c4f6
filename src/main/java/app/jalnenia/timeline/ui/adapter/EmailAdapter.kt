/*
 * Lists DBInfo records, one row each, showing only the email; the adapter starts with no data.
 */
package app.jalnenia.timeline.ui.adapter

import app.jalnenia.timeline.R
import app.jalnenia.timeline.bean.DBInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EmailAdapter : BaseQuickAdapter<DBInfo, BaseViewHolder>(R.layout.item_email, null) {

    override fun convert(helper: BaseViewHolder, item: DBInfo) {
        helper.setText(R.id.emailTextView, item?.email)
    }
}
