package app.jalnenia.timeline.ui.module.main.profile.lab

import android.content.Context
import android.content.Intent
import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.base.activity.BaseActivity

/** The lab screen for experimental features; the profile row that opens it is hidden and it offers none. */
class LabActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LabActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_lab

    override fun initView() {
    }
}
