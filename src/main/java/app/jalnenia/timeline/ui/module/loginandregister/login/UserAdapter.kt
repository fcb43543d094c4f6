package app.jalnenia.timeline.ui.module.loginandregister.login

import app.jalnenia.timeline.R
import app.jalnenia.timeline.data.bean.User
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The accounts logged in before: each row shows the account of the login type (0 phone, 1 email). */
class UserAdapter : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_email) {

    private var accountType = 0

    fun setAccountType(accountType: Int) {
        this.accountType = accountType
    }

    override fun convert(holder: BaseViewHolder, item: User) {
        holder.setText(R.id.emailTextView, if (accountType == 0) item.mobile else item.email)
    }
}
