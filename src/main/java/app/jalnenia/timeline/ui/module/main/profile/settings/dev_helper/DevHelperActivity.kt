/*
 * Developer screen for testing location and POI requests, showing build details, saving logs,
 * exporting the database and switching between stored user accounts. Click handlers read their
 * inputs from the activity's views at the moment they run. Coroutine work runs in a MainScope that
 * onDestroy cancels, so work still running when the screen closes is dropped. A stored boolean
 * flag records whether the launcher for this screen is shown; the companion object reads and
 * writes it, and closing developer mode clears it. Account switching keeps the selected user id in
 * a local variable that the list adapter and its click listener share.
 */
package app.jalnenia.timeline.ui.module.main.profile.settings.dev_helper

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.user.ChannelHelper
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.user.UserSession
import app.jalnenia.timeline.util2.JsonUtils
import app.jalnenia.timeline.util2.LatlonUtils
import app.jalnenia.timeline.util2.SpaceInputFilter
import app.jalnenia.timeline.prefs.SharedPreferencesStore
import app.jalnenia.timeline.util.setOnSafeClickListener as setDebouncedClick
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter
import app.jalnenia.timeline.data.bean.PoiGeoAct
import app.jalnenia.timeline.data.bean.User
import app.jalnenia.timeline.network.endpoint.ApiEndpoint
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.cache.realm.DatabaseSessionManager
import app.jalnenia.timeline.ui.widget.SettingsToggleItem
import app.jalnenia.timeline.ui.widget.loading.LoadingView
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shared.android.core.logging.local.file.LogcatFile
import shared.android.core.logging.local.file.Logger
import app.storage.AppFiles
import shared.android.core.storage.LogFileManager
import app.dialog.model.ActionParam
import app.dialog.model.ContentLayout
import app.dialog.model.DialogParams
import app.dialog.model.ItemParam
import app.dialog.model.ViewPairListener
import app.ui.toast.ToastUtils

class DevHelperActivity : BaseActivity() {

    /**
     * Coroutines launched here start on the main thread, so they can touch views directly;
     * database work moves off it with withContext.
     */
    private val scope: CoroutineScope = MainScope()

    companion object {

        // Preference key for the launcher flag; isLauncherShown falls back to false when it was
        // never written.
        private const val KEY_IS_SHOW_DEV_HELPER_LAUNCHER = "IS_SHOW_DEV_HELPER_LAUNCHER"

        fun setLauncherShown(context: Context, shown: Boolean) {
            SharedPreferencesStore.getPreferences(context)
                .putBoolean(KEY_IS_SHOW_DEV_HELPER_LAUNCHER, shown)
        }

        fun isLauncherShown(context: Context): Boolean {
            return SharedPreferencesStore.getPreferences(context)
                .getBoolean(KEY_IS_SHOW_DEV_HELPER_LAUNCHER, false)
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, DevHelperActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_dev_helper

    override fun initView() {
        findViewById<SettingsToggleItem>(R.id.stiEnableDiskLog).isSelected =
            Logger.isEnabled(this)
        // Only the rbRGeo choice reveals the interface-type options, and any other selection hides
        // them. Which request is actually sent is decided later from rbGeo.
        findViewById<RadioGroup>(R.id.rgInterface).setOnCheckedChangeListener { group, checkedId ->
            val llInterfaceType = findViewById<LinearLayout>(R.id.llInterfaceType)
            llInterfaceType.visibility = if (checkedId == R.id.rbRGeo) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        findViewById<Button>(R.id.btnGeo).setDebouncedClick {
            scope.launch {
                val etLatLon = findViewById<EditText>(R.id.etLatLon)
                // Expected input: "lon,lat[,keyword]"
                val lonlat = etLatLon.text
                // Input without a comma gets an error toast; the later checks below return
                // silently instead.
                if (!lonlat.contains(",")) {
                    ToastUtils.showText(this@DevHelperActivity, "格式错误", false)
                    return@launch
                }
                // Example: "116.4,39.9,cafe" gives lon 116.4, lat 39.9 and a third field "cafe".
                // If either of the first two is not a number, the click ends with no message.
                val arr = lonlat.split(",")
                if (arr.size < 2) {
                    return@launch
                }
                var lon = arr[0].toDoubleOrNull() ?: return@launch
                var lat = arr[1].toDoubleOrNull() ?: return@launch
                // The optional third field is only used as the search keyword for the two search
                // types; for the other types it is read and ignored.
                val floor = arr.getOrNull(2)
                val rbGps = findViewById<RadioButton>(R.id.rbGps)
                // Unless the GPS option is checked, the pair is passed through
                // LatlonUtils.fromGcj02 and the returned point replaces both values before any
                // request is made.
                if (!rbGps.isChecked) {
                    val point = LatlonUtils.fromGcj02(lat, lon)
                    lat = point.lat
                    lon = point.lon
                }
                val rbGeo = findViewById<RadioButton>(R.id.rbGeo)
                if (rbGeo.isChecked) {
                    // Maps the checked radio button to a PoiGeoAct; no selection or an unknown id
                    // falls back to AUTO.
                    val poiType = when (findViewById<RadioGroup>(R.id.rgInterfaceType).checkedRadioButtonId) {
                        R.id.rbAuto -> PoiGeoAct.AUTO
                        R.id.rbCus -> PoiGeoAct.CUS
                        R.id.rbAround -> PoiGeoAct.AROUND_SEARCH
                        R.id.rbCusSelect -> PoiGeoAct.CUS_SELECT
                        R.id.rbRecd -> PoiGeoAct.RECD
                        R.id.rbRecdSelect -> PoiGeoAct.RECD_SELECT
                        R.id.rbCusSearch -> PoiGeoAct.CUS_SEARCH
                        else -> PoiGeoAct.AUTO
                    }
                    val result =
                        if (poiType == PoiGeoAct.AROUND_SEARCH || poiType == PoiGeoAct.CUS_SEARCH) {
                            val keyword = floor ?: ""
                            ServiceLocator.poiApi().fetchPois(
                                latitude = lat,
                                longitude = lon,
                                poiGeoAct = poiType,
                                searchWord = keyword,
                                radius = 1000
                            )
                        } else {
                            ServiceLocator.poiApi().fetchNearbyPois(
                                lat,
                                lon,
                                poiType
                            )
                        }

                    // Only the response's data field is shown, serialized back to JSON.
                    findViewById<TextView>(R.id.tvResult).text = JsonUtils.toJson(result.data)
                } else {
                    // Otherwise the point is sent as a JSON array holding one "lon,lat" string,
                    // for example ["116.4,39.9"], built from the possibly converted values.
                    val result = ServiceLocator.poiApi()
                        .fetchPoiDetail(JsonUtils.toJson(listOf("$lon,$lat")))
                    findViewById<TextView>(R.id.tvResult).text = JsonUtils.toJson(result.data)
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancels every coroutine launched from this scope, including pending POI requests, the
        // database export and account switches.
        scope.cancel()
        super.onDestroy()
    }

    fun onModifyFetchLocationInterval(view: View) {
        // The dialog holds one edit-text item; its etText field is looked up both when the dialog
        // is shown and when Save is pressed.
        val defaultItem = ItemParam.factory.ofContentLayout(
                R.layout.item_dialog_edittext
        )
        ContentLayout.COMMON.show(
                this,
                DialogParams(
                        arrayListOf(defaultItem),
                        listOf(ActionParam.createNeutral(
                                R.string.cancel,
                                object : ViewPairListener {
                                    // Cancel runs no code of its own.
                                    override fun onViewPair(rootView: View, clickedView: View) {
                                    }
                                }),
                                ActionParam.createPositive(
                                        R.string.save,
                                        object : ViewPairListener {
                                            override fun onViewPair(rootView: View, clickedView: View) {
                                                val etMinuets = rootView.findViewById<EditText>(R.id.etText)
                                                // An empty or non-numeric entry is ignored
                                                // here. The input filter only limits which
                                                // characters can be typed.
                                                val minutes = etMinuets.editableText.toString().toLongOrNull() ?: return
                                                // The parsed number is stored through
                                                // DevHelperSettings using the dialog's context.
                                                DevHelperSettings.setFetchLocationInterval(
                                                        rootView.context, minutes
                                                )
                                            }
                                        }
                                )
                        ),
                        true, true, DialogInterface.OnShowListener {
                            // The show listener casts the dialog to MaterialDialog and attaches
                            // the filter only once the dialog's view exists.
                            val etMinutes: EditText = (it as MaterialDialog).view.findViewById(R.id.etText)
                            etMinutes.filters = arrayOf(SpaceInputFilter())
                        }, null)
        ) {}
    }

    fun onShowVersionInfo(view: View) {
        // mapOf keeps insertion order, so the toast lists these pairs in this order, one
        // "key:value" line each. Only Channel and CurrentApiEndpoint are read at runtime; the
        // other values are fixed text.
        val map = mapOf(
                Pair("Channel", ChannelHelper.instance.getChannel(this)),
                Pair("BuildType", "release"),
                Pair("Flavor", "official"),
                Pair("VersionName", "1.5.7"),
                Pair("VersionCode", 43.toString()),
                Pair("CurrentApiEndpoint", ApiEndpoint.getBaseUrl())
        )
        val info = StringBuilder()
        map.forEach {
            info.append("${it.key}:${it.value}\n")
        }
        ToastUtils.showText(this, info.toString(), false)
    }

    fun onCloseDevMode(view: View) {
        // Clears the stored launcher flag before closing, so isLauncherShown returns false
        // afterwards.
        setLauncherShown(this, false)
        finish()
    }

    fun onLogcatSaveToLocal(view: View) {
        // Logger.setup runs before the selected state is read, so the button reflects the logger
        // state after setup. initView reads the same state for the disk-log toggle.
        Logger.setup(this)
        view.isSelected = Logger.isEnabled(this)
        // Logcat is saved under the fixed name "Jalnenia-release", and the toast shows the log
        // folder's absolute path.
        LogcatFile.save(this, "Jalnenia-release")
        val path = LogFileManager.getLogFolder(this).absolutePath
        ToastUtils.showText(this, path, false)
    }

    fun onExportCurrentDataBase(view: View) {
        exportCurrentDatabase()
    }

    private fun exportCurrentDatabase() {
        scope.launch {
            // File creation and the database call run on the IO dispatcher; only the toast
            // switches back to Main.
            withContext(Dispatchers.IO) {
                // The millisecond timestamp suffix gives each export its own file name.
                val tempFile = AppFiles.createFile(
                        activity, "database_${System.currentTimeMillis()}", false
                )
                // The database manager receives the new file's name and absolute path, and the
                // toast then reports that same path.
                DatabaseSessionManager.deleteDatabase(
                        activity,
                        tempFile.name,
                        tempFile.absolutePath
                )
                withContext(Dispatchers.Main) {
                    ToastUtils.showText(
                            activity, "Amazing!\n${tempFile.absolutePath}", false
                    )
                }
            }

        }
    }

    fun newAccount(v: View) {
        scope.launch {
            // Switches to User.NICK_USER with the flag true; the account list on this screen is
            // not refreshed here.
            UserLoader.getInstance(this@DevHelperActivity).switchUser(User.NICK_USER, true)
        }
    }

    fun returnOldAccount(v: View) {
        val userLoader = UserLoader.getInstance(this)
        // Id of the user marked as current. Both the adapter and the click listener read it, and
        // the listener updates it.
        var defaultUserId = userLoader.uuid
        val userSession = UserSession.getInstance(this)
        val userList = userSession.getAllUsers().toMutableList()
        // DEFAULT_USER is put first, so the list is one longer than the stored users and position
        // 0 always means that user.
        userList.add(0, User.DEFAULT_USER)
        val rvAccount = findViewById<RecyclerView>(R.id.rvAccount)
        val adapter = object : BaseRecyclerViewAdapter<User>(R.layout.item_account) {
            override fun convert(holder: BaseViewHolder, item: User) {
                super.convert(holder, item)
                holder.setText(R.id.tvName, item.nickname)
                // A row's checkbox is checked when its userId equals defaultUserId at the time the
                // row is bound.
                holder.getView<AppCompatCheckBox>(R.id.checkbox).isChecked = (item.userId == defaultUserId)
            }
        }
        rvAccount.adapter = adapter
        adapter.setList(userList)
        adapter.setOnItemClickListener { adapter, view, position ->
            if (userList[position].userId == defaultUserId) {
                return@setOnItemClickListener
            }
            // The id is updated before the switch runs, so any row redrawn in the meantime already
            // shows the new choice.
            defaultUserId = userList[position].userId
            scope.launch {
                LoadingView.showMessage(this@DevHelperActivity, "切换中...")
                // Position 0 is the default user inserted above
                if (position == 0) {
                    // Choosing the default user logs out instead of switching. Other rows switch
                    // with the flag false, unlike newAccount.
                    UserLoader.getInstance(this@DevHelperActivity).logout()
                } else {
                    UserLoader.getInstance(this@DevHelperActivity).switchUser(userList[position], false)
                }
                // Redraws all rows so the checkboxes follow the new defaultUserId, then hides the
                // loading view and confirms the switch.
                adapter.notifyDataSetChanged()
                LoadingView.hide(this@DevHelperActivity)
                ToastUtils.showText(activity, "切换用户成功！", false)
            }
        }
    }
}
