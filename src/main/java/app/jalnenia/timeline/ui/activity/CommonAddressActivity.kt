/*
 * Shows the user's saved common addresses as sections and lets the user add, edit, enable, disable
 * or delete them. The presenter loads the sections and sends them back through showCommonAddresses
 * into the adapter. Every add or edit goes through the POI picker with one shared request code,
 * and when the picker returns, onActivityResult has the presenter reload the list. Tapping a row
 * opens the picker to edit that address, while the more button opens an action dialog whose
 * callbacks ask the presenter to change the address.
 */
package app.jalnenia.timeline.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.BaseActivity
import app.jalnenia.timeline.bean.CommonAddress
import app.jalnenia.timeline.bean.CommonAddressSection
import app.jalnenia.timeline.mvp.presenter.CommonAddressPresenter
import app.jalnenia.timeline.ui.adapter.CommonAddressAdapter
import common.core.app.data.CommonAddressRepository
import common.core.app.data.NotificationSettings
import common.core.app.mvp.view.CommonAddressView
import common.core.app.util.Analytics
import common.core.app.util.DialogUtils
import common.core.app.util.NoteNavigator
import common.core.app.util.ToastUtils
import kotlinx.android.synthetic.main.activity_common_address.*

class CommonAddressActivity : BaseActivity(), CommonAddressView {
    // One request code is shared by every picker launch, so onActivityResult can recognise any
    // return from the picker.
    private val addressRequestCode = 1000
    private val presenter by lazy {
        CommonAddressPresenter()
    }
    private val adapter by lazy {
        CommonAddressAdapter(null)
    }

    // Using presenter here creates it during construction, so the view is attached and lifecycle
    // observation is registered before any lifecycle callback or initData runs.
    init {
        presenter.attachView(this)
        lifecycle.addObserver(presenter)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_address
    }

    fun clickAddCommonAddress(view: View) {
        openAddressPicker(null)

    }

    override fun initView() {
        commonAddressRecyclerView.layoutManager = LinearLayoutManager(this)
        commonAddressRecyclerView.adapter = adapter
        toolBar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Rows whose section carries no address are ignored.
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as CommonAddressSection?
            data?.commonAddress?.let {
                openAddressPicker(it)
            }
        }
        // Child clicks are only delivered for the IDs registered here. The more button acts on an
        // existing address, while the home and company buttons start a new address with a preset
        // name and icon value.
        adapter.addChildClickViewIds(R.id.moreButton, R.id.addHomeButton, R.id.addCompanyButton)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.moreButton) {
                val data = adapter.getItem(position) as CommonAddressSection?
                data?.commonAddress?.let {
                    toggleAddressStatus(it)
                }
            } else if (view.id == R.id.addHomeButton) {
                openAddressPicker(null, getString(R.string.my_home), "2")
            } else if (view.id == R.id.addCompanyButton) {
                openAddressPicker(null, getString(R.string.company), "5")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads for any result code, including a cancelled picker, so it is fetched
        // again whenever the picker closes.
        if (requestCode == addressRequestCode) {
            presenter.getCommonAddress(this)
        }
    }

    override fun initData() {
        presenter.getCommonAddress(this)
    }

    override fun showCommonAddresses(commonAddress: List<CommonAddressSection>) {
        adapter.setNewData(commonAddress)
        adapter.notifyDataSetChanged()
    }

    // A null address starts a new entry; otherwise the picker opens on the given address. Without
    // arguments there is no preset name and the icon value is "1".
    fun openAddressPicker(
        address: CommonAddress?,
        defaultName: String = "",
        defaultIcon: String = "1"
    ) {
        NoteNavigator.openPoiPicker(
            this,
            address,
            addressRequestCode,
            defaultName,
            defaultIcon
        )
    }

    // Three callbacks are built and handed to the action dialog, so nothing changes until the user
    // picks an action.
    fun toggleAddressStatus(commonAddress: CommonAddress) {
        // The status 0 path closes the address, the status 1 path either opens it or asks first,
        // and any other status does nothing.
        val onToggleOpen = {
            if (commonAddress.status == 0) {
                presenter.closeCommonAddress(commonAddress, this)
                Analytics.getInstance(this).trackEvent("FAVORITE_LOCATION_DISABLE")
                ToastUtils.showToast(getString(R.string.address_disabled))
            } else if (commonAddress.status == 1) {
                // Addresses that clash with this one are listed before it is enabled
                val sameAddress = CommonAddressRepository.getSameAddress(commonAddress)
                // Comparing with true treats a null result like an empty list, so the address is
                // then opened directly.
                if (sameAddress?.isNotEmpty() == true) {
                    val names = StringBuilder()
                    // For example, clashing addresses named A and B give "1.A\n2.B\n", which is
                    // inserted into the tips string.
                    var index = 1
                    sameAddress.forEach {
                        names.append("${index++}.${it.name}")
                        names.append("\n")
                    }
                    val tipsString = getString(R.string.same_common_address_tips, names.toString())
                    showSameAddressDialog(commonAddress, tipsString)
                } else {
                    presenter.openCommonAddress(commonAddress, this)
                    Analytics.getInstance(this).trackEvent("FAVORITE_LOCATION_USING")
                    ToastUtils.showToast(getString(R.string.address_enabled))
                }
            }
        }
        val onClickEdit = { openAddressPicker(commonAddress) }
        val onToggleDelete = {
            if (NotificationSettings.shouldConfirmCommonAddressDelete()) {
                // After deleting, the callback stores the negation of next, so a true next turns
                // off future delete confirmations.
                DialogUtils.showDeleteCommonAddressDialog(this) { next ->
                    presenter.deleteCommonAddress(
                        commonAddress,
                        this
                    )
                    NotificationSettings.setConfirmCommonAddressDelete(!next)
                    Analytics.getInstance(this).trackEvent("FAVORITE_LOCATION_DELETE")
                }
            } else {
                presenter.deleteCommonAddress(commonAddress, this)
                Analytics.getInstance(this).trackEvent("FAVORITE_LOCATION_DELETE")
            }

        }
        DialogUtils.showCommonAddressActionDialog(
            this,
            commonAddress,
            onToggleOpen = onToggleOpen,
            onClickEdit = onClickEdit,
            onToggleDelete = onToggleDelete
        )
    }

    fun showSameAddressDialog(commonAddress: CommonAddress, tips: String) {
        val btnLeft = getString(R.string.same_common_btn_left)
        val btnRight = getString(R.string.same_common_btn_right)
        // The dialog cannot be cancelled, so it closes only through its buttons. Cancel does
        // nothing and leaves the address unchanged.
        DialogUtils.showConfirmDialog(
            this,
            title = "",
            content = tips,
            leftText = btnRight,
            rightText = btnLeft,
            onConfirm = {
                presenter.openCommonAddress(commonAddress, this)
                Analytics.getInstance(this).trackEvent("FAVORITE_LOCATION_USING")
                ToastUtils.showToast(getString(R.string.address_enabled))
            },
            onCancel = {},
            cancelable = false
        )
    }

    // These view hooks do nothing in this activity.
    override fun showLoading() {}

    override fun hideLoading() {}

    override fun initListeners() {}
}
