package app.jalnenia.timeline.ui.dialog

import android.content.Context
import android.text.InputFilter
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.model.ActionParam
import app.dialog.model.ContentLayout
import app.dialog.model.DialogParams
import app.dialog.model.ItemParam
import app.dialog.model.ViewPairListener
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.PoiIconMap
import app.jalnenia.timeline.data.bean.AppUpgrade
import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.data.bean.Reason
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView

/**
 * The app's common bottom-sheet dialogs, built on app.dialog.model: a title and message (or a content
 * layout) over action buttons. Each button hands its choice back through its callback and closes the
 * dialog.
 */
object CommonDialogs {
    @JvmField
    val instance: CommonDialogs = this

    fun showMessageDialog(context: Context, title: String?, message: String?, negativeTextRes: Int = R.string.cancel,
                          positiveTextRes: Int = R.string.confirm, onNegative: () -> Unit = {}, onPositive: () -> Unit = {}) =
        show(context, ContentLayout.COMMON, texts(title, message), negative(negativeTextRes, onNegative), positive(positiveTextRes, onPositive))

    /** A name editor; [maxLength] -1 means no limit, characters matching [regexBanInput] cannot be typed. */
    fun showEditNameDialog(context: Context, name: String, titleRes: Int = R.string.edit_name, maxLength: Int = 20,
                           regexBanInput: String? = null, onConfirm: (String) -> Unit): MaterialDialog {
        val items = listOf(ItemParam.factory.create(null, titleRes, R.dimen.ui_sp_20, R.color.ui_title), ItemParam.factory.ofContentLayout(R.layout.dialog_edit_name))
        val actions = listOf(negative(R.string.cancel) {}, action(R.string.confirm, R.color.ui_main, ViewPairListener { root, _ ->
            onConfirm(root.findViewById<EditText>(R.id.etName).text.toString())
        }))
        return ContentLayout.COMMON.show(context, DialogParams(items, actions, true, true, null, null)) { dialog ->
            val editText = dialog.getCustomView().findViewById<EditText>(R.id.etName)
            val filters = mutableListOf<InputFilter>()
            if (maxLength > 0) filters.add(InputFilter.LengthFilter(maxLength))
            if (regexBanInput != null) filters.add(InputFilter { source, _, _, _, _, _ ->
                if (Regex(regexBanInput).containsMatchIn(source)) source.replace(Regex(regexBanInput), "") else null
            })
            editText.filters = filters.toTypedArray()
            editText.setText(name)
            editText.setSelection(editText.text.length)
        }
    }

    /** A forced update (force 1) can only be taken. */
    fun showUpgradeDialog(context: Context, data: AppUpgrade, onUpgrade: () -> Unit): MaterialDialog {
        val forced = data.force == 1
        val actions = if (forced) arrayOf(positive(R.string.upgrade_now, onUpgrade)) else arrayOf(negative(R.string.upgrade_later) {}, positive(R.string.upgrade_now, onUpgrade))
        return show(context, ContentLayout.COMMON, texts(context.getString(R.string.upgrade_title, data.v), data.intro), *actions, cancelable = !forced)
    }

    fun showLocationPermissionDialog(context: Context, onConfirm: () -> Unit) =
        show(context, ContentLayout.COMMON, texts(context.getString(R.string.location_permission_title), context.getString(R.string.location_permission_tips)),
            negative(R.string.cancel) {}, positive(R.string.allow, onConfirm))

    fun showAlbumPermissionDialog(context: Context, onConfirm: () -> Unit) =
        show(context, ContentLayout.COMMON, texts(context.getString(R.string.album_permission_title), context.getString(R.string.album_permission_tips)),
            negative(R.string.cancel) {}, positive(R.string.allow, onConfirm))

    /** A denied permission: [onConfirm] opens the settings. */
    fun showPermissionDialog(context: Context, message: String? = null, onConfirm: () -> Unit) =
        show(context, ContentLayout.COMMON, texts(null, message ?: context.getString(R.string.permission_denied_tips)),
            negative(R.string.cancel) {}, positive(R.string.go_settings, onConfirm))

    fun showWechatCopied(context: Context, onConfirm: () -> Unit) =
        show(context, ContentLayout.COMMON, texts(context.getString(R.string.wechat_copied), context.getString(R.string.wechat_copied_tips)),
            negative(R.string.cancel) {}, positive(R.string.open_wechat, onConfirm))

    fun showPhotoSourcePicker(context: Context, onCamera: () -> Unit, onAlbum: () -> Unit) =
        show(context, ContentLayout.VERTICAL, emptyList(), negative(R.string.take_photo, onCamera), negative(R.string.choose_from_album, onAlbum),
            action(R.string.cancel, R.color.ui_cancel, null, R.color.ui_transparent))

    /** The applet page's menu: send the page a message, or reload it. */
    fun showAppletMenu(context: Context, onSendMessage: () -> Unit, onReload: () -> Unit) =
        show(context, ContentLayout.VERTICAL, emptyList(), negative(R.string.applet_send_message, onSendMessage), negative(R.string.applet_reload, onReload),
            action(R.string.cancel, R.color.ui_cancel, null, R.color.ui_transparent))

    /** Turning a setting off: [onCancel] when the user keeps it. */
    fun showCancelDialog(context: Context, onConfirm: () -> Unit, onCancel: () -> Unit) =
        show(context, ContentLayout.COMMON, texts(null, context.getString(R.string.turn_off_tips)),
            negative(R.string.cancel, onCancel), action(R.string.turn_off, R.color.ui_warning, listener(onConfirm)), cancelable = false)

    fun showCancelConfirm(context: Context, cancelable: Boolean = true, confirmCallback: () -> Unit = {}, cancelCallback: () -> Unit = {}) =
        show(context, ContentLayout.COMMON, texts(null, context.getString(R.string.storage_permission_denied_tips)),
            negative(R.string.go_settings, cancelCallback), positive(R.string.confirm, confirmCallback), cancelable = cancelable)

    fun showConfirmDialogWithCheck(context: Context, cancelable: Boolean = true, confirmCallback: () -> Unit = {}, resetCallback: () -> Unit = {}) =
        show(context, ContentLayout.COMMON, texts(null, context.getString(R.string.location_permission_denied_tips)),
            negative(R.string.go_settings, resetCallback), positive(R.string.confirm, confirmCallback), cancelable = cancelable)

    fun showSimpleConfirm(context: Context, callback: () -> Unit) =
        show(context, ContentLayout.COMMON, texts(null, context.getString(R.string.permission_denied_tips)), positive(R.string.go_settings, callback), cancelable = false)

    /** One button per reason of R.array.delete_reasons (id = its index); "no reason" gives null. */
    fun showDeleteReasons(context: Context, plural: Boolean, onReason: (Reason?) -> Unit): MaterialDialog {
        val reasons = context.resources.getStringArray(R.array.delete_reasons)
        val actions = reasons.mapIndexed { index, text -> ActionParam(null, text, R.color.ui_title, null, null, R.dimen.ui_sp_14, R.drawable.ui_bg_r24_dialog_action, listener { onReason(Reason(index.toString(), text)) }, true) } +
                action(R.string.delete_without_reason, R.color.ui_warning, listener { onReason(null) }) + action(R.string.cancel, R.color.ui_cancel, null, R.color.ui_transparent)
        val title = context.getString(if (plural) R.string.delete_multiple_timeline_tips else R.string.delete_timeline_tips)
        return show(context, ContentLayout.VERTICAL, texts(title, null), *actions.toTypedArray())
    }

    /** Enable or disable (by status), edit (when [showEdit]) or delete a favourite place. */
    fun showAddressActions(context: Context, commonAddress: CommonAddress, showEdit: Boolean = true, onToggle: () -> Unit, onEdit: () -> Unit, onDelete: () -> Unit): MaterialDialog {
        val actions = mutableListOf(negative(if (commonAddress.status == 0) R.string.disable_address else R.string.enable_address, onToggle))
        if (showEdit) actions.add(negative(R.string.edit, onEdit))
        actions.add(action(R.string.delete, R.color.ui_warning, listener(onDelete)))
        actions.add(action(R.string.cancel, R.color.ui_cancel, null, R.color.ui_transparent))
        return show(context, ContentLayout.VERTICAL, texts(commonAddress.name, null), *actions.toTypedArray())
    }

    /** Confirms a delete; [onConfirm] gets whether "don't ask again" was ticked. */
    fun showCheckDialog(context: Context, onConfirm: (Boolean) -> Unit): MaterialDialog {
        val items = texts(null, context.getString(R.string.delete_address_tips)) + ItemParam.factory.ofContentLayout(R.layout.dialog_check)
        val actions = listOf(negative(R.string.cancel) {}, action(R.string.delete, R.color.ui_warning, ViewPairListener { root, _ ->
            onConfirm(root.findViewById<CheckBox>(R.id.cbNoAsk).isChecked)
        }))
        return ContentLayout.COMMON.show(context, DialogParams(items, actions, true, true, null, null)) {}
    }

    /** A grid of the favourite-place icons (PoiIconMap codes); [onPick] gets the chosen code. */
    fun showIconPicker(context: Context, icon: String, onPick: (String) -> Unit): MaterialDialog {
        var selected = icon
        val adapter = AddressIconAdapter(PoiIconMap.INSTANCE.categoryCodeIcons.keys.toMutableList(), icon)
        adapter.setOnItemClickListener { _, _, position ->
            selected = adapter.data[position]
            adapter.setSelectedItem(selected)
        }
        val items = listOf(ItemParam.factory.create(null, R.string.choose_icon, R.dimen.ui_sp_20, R.color.ui_title), ItemParam.factory.ofContentLayout(R.layout.dialog_icon_picker))
        return ContentLayout.COMMON.show(context, DialogParams(items, listOf(negative(R.string.cancel) {}, positive(R.string.done) { onPick(selected) }), true, true, null, null)) { dialog ->
            val recyclerView = dialog.getCustomView().findViewById<RecyclerView>(R.id.rvIcons)
            recyclerView.layoutManager = GridLayoutManager(context, 4)
            recyclerView.adapter = adapter
        }
    }

    private fun show(context: Context, layout: ContentLayout, items: List<ItemParam>, vararg actions: ActionParam, cancelable: Boolean = true): MaterialDialog =
        layout.show(context, DialogParams(items, actions.toList(), cancelable, cancelable, null, null)) {}

    private fun texts(title: String?, message: String?): List<ItemParam> =
        ItemParam.factory.createPair(title, null, R.dimen.ui_sp_20, R.color.ui_title, message, null, R.dimen.ui_sp_14, R.color.ui_summary)

    private fun listener(onClick: () -> Unit) = ViewPairListener { _, _ -> onClick() }

    private fun negative(textRes: Int, onClick: () -> Unit) = action(textRes, R.color.ui_title, listener(onClick))

    private fun positive(textRes: Int, onClick: () -> Unit) = action(textRes, R.color.ui_main, listener(onClick))

    // As ActionParam.Companion's createNeutral/createPositive/createWarning/createCancel (Kotlin reads the
    // Java field Companion as the nested class of that name).
    private fun action(textRes: Int, colorRes: Int, listener: ViewPairListener?, background: Int = R.drawable.ui_bg_r24_dialog_action) =
        ActionParam(textRes, null, colorRes, null, null, R.dimen.ui_sp_14, background, listener, true)
}
