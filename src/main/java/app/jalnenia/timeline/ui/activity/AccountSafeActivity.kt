/*
 * Shows the signed-in user's email and starts data clearing after a confirmation dialog. Each
 * clear button shows a confirm prompt and, only on confirm, calls NoteNavigator.startClear with
 * its own request code and ClearTypes value: 1001 with allType for all data, 1000 with cloudType
 * for cloud data.
 */
package app.jalnenia.timeline.ui.activity

import android.view.View

import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.BaseActivity
import app.jalnenia.timeline.utils.DensityUtil
import app.jalnenia.timeline.utils.DialogUtils
import app.jalnenia.timeline.utils.NoteNavigator

import kotlinx.android.synthetic.main.activity_account_safe.*

class AccountSafeActivity : BaseActivity() {

    override fun initListeners() {
    }

    private val cloudClearRequestCode = 1000//清除云数据的code
    private val clearAllRequestCode = 1001//清除所有数据的code

    override fun getLayoutId(): Int {
        return R.layout.activity_account_safe
    }


    override fun initData() {

        val padding = resources.getDimension(R.dimen.home_margin).toInt()
        // Side and bottom padding come from home_margin, while the top is a fixed 56dp converted
        // to pixels for the device density.
        parentLayout.setPadding(padding, DensityUtil.dpToPx(this,56f), padding, padding)

        toolBar.setNavigationOnClickListener {
            onBackPressed()
        }
        // With no user, the email view keeps its layout text.
        if (application.user != null) {
            val user = application.user!!
            emailTextView.text = user.email
        }


    }

    override fun initView() {

    }

    fun getClearAllCode(): Int {
        return clearAllRequestCode
    }

    fun getClearCloudCode(): Int {
        return cloudClearRequestCode
    }

    fun clickClearAll(view: View) {
        // startClear runs only from the dialog's confirm callback, so dismissing the dialog clears
        // nothing.
        DialogUtils.showConfirm(this, getString(R.string.clear_all_data_tips)) {
            NoteNavigator.startClear(this, getClearAllCode(), ClearTypes.allType())
        }

    }

    fun clickClearCloud(view: View) {


        DialogUtils.showConfirm(this, getString(R.string.clear_cloud_data_tips)) {
            NoteNavigator.startClear(this, getClearCloudCode(), ClearTypes.cloudType())

        }
    }

}
