/*
 * Keeps the signed-in user's profile, VIP and quota data, storage settings, sync switches and a
 * separate "Dig" account session in a key-value store, and derives login, VIP and sync-permission
 * checks from those values. Login data reaches the store through saveUser, which switchUser and
 * refreshUserInfo call, while logout resets the same keys to defaults and sets the guest id. Every
 * getter reads the store again on each call, so a value changes as soon as any setter, save method
 * or logout writes it. switchUser and logout both call clearLoginState and wait briefly before
 * changing data, then post bus events so other code reloads. One process-wide instance comes from
 * getInstance.
 */
package app.jalnenia.timeline.user

import android.content.Context
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.util.secondsToMillis
import app.jalnenia.timeline.util2.EventBusHelper
import app.jalnenia.timeline.util2.JsonUtils
import app.jalnenia.timeline.util2.LoginGuard
import app.jalnenia.timeline.util2.Md5Util
import app.jalnenia.timeline.prefs.KeyValueStore
import app.jalnenia.timeline.prefs.SharedPreferencesStore
import app.jalnenia.timeline.component.glide.PathCacheKey
import app.jalnenia.timeline.component.receiver.WifiScannerResultReceiver
import app.jalnenia.timeline.data.bean.AppUserInfo
import app.jalnenia.timeline.data.bean.StsConfig
import app.jalnenia.timeline.data.bean.User
import app.jalnenia.timeline.data.bean.UserConfig
import app.jalnenia.timeline.data.bean.VipInfo
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.data.db.InitUtil
import app.jalnenia.timeline.data.db.PictureHelper
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.cache.realm.DatabaseSessionManager
import app.jalnenia.timeline.cache.realm.RealmFileNames
import app.jalnenia.timeline.cache.realm.RealmProvider
import app.jalnenia.timeline.graphql.LoginQuery
import app.jalnenia.timeline.graphql.UploadConfigQuery.UploadConfig
import app.jalnenia.timeline.graphql.UserQuery
import app.jalnenia.timeline.oss.OssClientManager
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.component.worker.AppInitializer
import app.jalnenia.timeline.component.worker.DataUploadWorker
import app.jalnenia.timeline.component.worker.FetchLocationWorker
import app.jalnenia.timeline.component.worker.FetchPictureWorker
import app.jalnenia.timeline.component.worker.UpdatePoiWorker
import app.jalnenia.timeline.component.worker.UploadAudioWorker
import app.jalnenia.timeline.component.worker.UploadPictureWorker
import app.jalnenia.timeline.ui.widget.roundbgtext.HashTagHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import java.util.concurrent.TimeUnit

/**
 * Holds no user fields of its own, so two instances over the same store would see the same values.
 */
class UserLoader(context: Context) {
    private val context: Context = context
    /**
     * All properties below read and write this store by string key, and the key names must stay as
     * they are for existing stored data to be read.
     */
    private val prefs: KeyValueStore = SharedPreferencesStore.getInstance(context)

    /**
     * Returns -1 when the key was never written, and only 1 counts as unlocked in
     * isUnlockAnalysis.
     */
    private val unlockAnalysisStatus: Int
        get() = prefs.getInt("unlock_analysis_status", -1)

    /**
     * Runs first in both switchUser and logout, so that picture conversion and the POI worker stop
     * before the user's data is swapped.
     */
    private fun clearLoginState() {
        PictureHelper.converting = false
        UpdatePoiWorker.getInstance().cancel()
    }

    /**
     * Defaults to 1, so uploading counts as enabled until a 0 is stored.
     */
    private val upStatus: Int
        get() = prefs.getInt("up_status", 1)

    /**
     * With null, every field is written as an empty string or 0, which is how logout wipes the
     * storage settings of the previous user.
     */
    private fun saveStsConfig(stsConfig: StsConfig?) {
        prefs.putString("END_POINT", stsConfig?.endPoint ?: "")
        prefs.putString("URL_PREFIX", stsConfig?.urlPrefix ?: "")
        prefs.putString("DOMAIN", stsConfig?.domain ?: "")
        prefs.putString("BUCKET", stsConfig?.bucket ?: "")
        prefs.putInt("DURATION_SECONDS", stsConfig?.durationSeconds ?: 0)
        prefs.putString("ROLE_SESSION_NAME", stsConfig?.roleSessionName ?: "")
        prefs.putString("ROLE_ARN", stsConfig?.roleArn ?: "")
        prefs.putString("STS_SERVICE", stsConfig?.stsService ?: "")
        prefs.putString("CALLBACK_URL", stsConfig?.callbackUrl ?: "")
        prefs.putString("CLOUD_STORAGE_PATH", stsConfig?.cloudStoragePath ?: "")
        prefs.putString("SHARE_STORAGE_PATH", stsConfig?.shareStoragePath ?: "")
    }

    /**
     * The login guard runs first, then the stored id must be a real user, then the VIP flag must
     * be 1 and must not be the expired value.
     */
    private fun checkSyncPreconditions(): Boolean {
        if (!LoginGuard.check(this.context)) {
            return false
        }
        if (!isLoggedIn) {
            return false
        }
        if (!isVip) return false
        return !isVipExpired
    }

    /**
     * Each zone gets its own key, so configs saved for different zones never overwrite each other.
     */
    private fun digZoneKey(zone: String): String {
        return "dig_zone_$zone"
    }

    private fun setVipState(vipState: Int) {
        prefs.putInt("IS_VIP", vipState)
    }

    private val importHistoryPhotoStatus: Int
        get() = prefs.getInt("import_history_photo_status", -1)

    /**
     * Pairs the avatar path with the stored bucket, so the avatar is looked up in the bucket of
     * the current storage settings.
     */
    val glideLoader: PathCacheKey
        get() = PathCacheKey(avatar, bucket)

    fun setOssPictures(ossPictures: Int) {
        prefs.putInt("oss_pictures", ossPictures)
    }

    /**
     * Falls back from nickname to mobile to the part of the email before the first "@", and
     * returns an empty string when all three are empty.
     */
    val displayName: String
        get() {
            var name = nickname
            val phone = mobile
            val email = email
            if (name.isNullOrEmpty()) {
                name = phone
                if (name.isNullOrEmpty()) {
                    name = if (email.isNullOrEmpty()) {
                        ""
                    } else {
                        email.split("@")[0]
                    }
                }
            }
            return name
        }

    /**
     * Stores 1 for true and 0 for false, which matches the test in isUpEnabled.
     */
    fun setUpEnabled(upEnabled: Boolean) {
        setUpStatus(if (upEnabled) 1 else 0)
    }

    val bucket: String
        get() {
            return prefs.getString("BUCKET")
        }

    fun setUnlockAnalysisStatus(unlockAnalysisStatus: Int) {
        prefs.putInt("unlock_analysis_status", unlockAnalysisStatus)
    }

    val callbackUrl: String
        get() {
            return prefs.getString("CALLBACK_URL")
        }

    fun setUpStatus(upStatus: Int) {
        prefs.putInt("up_status", upStatus)
    }

    val endPoint: String
        get() {
            return prefs.getString("END_POINT")
        }

    fun setUserId(userId: String) {
        prefs.putString("uuid", userId)
    }

    val cloudStoragePath: String
        get() {
            return prefs.getString("CLOUD_STORAGE_PATH")
        }

    fun setWeekFootprints(weekFootprints: Int) {
        prefs.putInt("week_footprints", weekFootprints)
    }

    val stsService: String
        get() {
            return prefs.getString("STS_SERVICE")
        }

    fun setWeekNotes(weekNotes: Int) {
        prefs.putInt("week_notes", weekNotes)
    }

    val shareStoragePath: String
        get() {
            return prefs.getString("SHARE_STORAGE_PATH")
        }

    /**
     * Starts each worker with the application instance rather than the stored context.
     */
    fun startWorkers() {
        val application = JalneniaApplication.instance
        DataUploadWorker.getInstance().start(application)
        UploadPictureWorker.getInstance().start(application)
        UploadAudioWorker.getInstance().start(application)
        AppInitializer.getInstance().start(application)
        FetchLocationWorker.getInstance(application).start(application)
        FetchPictureWorker.getInstance(application).start(application)
    }

    /**
     * The order matters: login work is stopped and given a second to settle before the Wi-Fi scan
     * state is reset and the database is switched to the new user, and the user is saved to the
     * store and the session only after that.
     */
    suspend fun switchUser(user: User, isLogin: Boolean) {
        clearLoginState()
        delay(1000L)
        WifiScannerResultReceiver.reset()
        DatabaseSessionManager.changeNewUserDataBase(context, user, isLogin)
        saveUser(user)
        UserSession.getInstance(context).saveUser(user.userId, JsonUtils.toJson(user))
        if (isLogin) {
            // Runs in GlobalScope, so switchUser returns without waiting for the label colours.
            GlobalScope.launch { refreshUser() }
            // On login the import and unlock statuses are copied from the session, overwriting
            // what saveUser just wrote through saveUserConfig.
            setImportHistoryPhotoStatus(UserSession.getInstance(context).importHistoryPhotoStatus)
            setUnlockAnalysisStatus(UserSession.getInstance(context).unlockAnalysisStatus)
        } else {
            // Without login the last login time is stamped and an empty event is posted before the
            // label refresh starts.
            AppPreferences.setLastLoginTime(System.currentTimeMillis())
            EventBusHelper.postEmptyEvent()
            GlobalScope.launch { refreshUser() }
        }
        // Posted on both paths once the new user's data is in place.
        EventBusHelper.postSimpleEvent()
        EventTracker.INSTANCE.preInit(context)
    }

    val uuid: String
        get() {
            return prefs.getString("uuid")
        }

    /**
     * Maps true to 1 and false to -1, and then only sends the flag if that value differs from the
     * stored one.
     */
    fun setFlag(key: String, enabled: Boolean) {
        syncUserFlagToServer(key to if (!enabled) -1 else 1)
    }

    /**
     * Joins the two stored strings with no separator, for example "10" and "GB" give "10GB".
     */
    val availableSpaceText: String
        get() {
            return prefs.getString("AVAILABLE_SPACE") + prefs.getString("SPACE_UNIT")
        }

    /**
     * A flag counts as changed only when it differs from its stored value, read with a default of
     * 0, and it is stored locally at once even for a guest. For example, if "a" is stored as 1 and
     * the call passes a to 1 and b to -1, only b is stored and sent.
     */
    fun syncUserFlagToServer(vararg flags: Pair<String, Int>) {
        val map = HashMap<String, Int>()
        flags.forEach { (key, value) ->
            if (prefs.getInt(key, 0) != value) {
                map[key] = value
                prefs.putInt(key, value)
            }
        }
        // Sends nothing when the user is a guest or when no flag changed. The request runs in a
        // new MainScope without waiting for the result.
        if (isLoggedIn && map.size > 0) {
            MainScope().launch {
                ServiceLocator.statsApi.updateUserFlags(JsonUtils.toJson(map))
            }
        }
    }

    /**
     * EXPIRE is stored in seconds and is turned into milliseconds. When it is unset, the date of
     * epoch second 0 in the default zone is formatted.
     */
    fun getExpireDate(format: String = "yyyy/MM/dd"): String {
        return DateTime(secondsToMillis(prefs.getLong("EXPIRE", 0L))).toString(format)
    }

    /**
     * A null session writes an empty id, token, name and avatar, gender and counts of 0, not
     * blocked, and confirmed as true. An empty token then makes buildDigUser return null.
     */
    fun saveDigSession(session: LoginQuery.Login?) {
        prefs.putString("dig_id", session?.user?.id ?: "")
        prefs.putString("dig_token", session?.token ?: "")
        setDigName(session?.user?.name)
        setDigAvatar(session?.user?.avatar ?: "")
        prefs.putInt("dig_gender", session?.user?.gender ?: 0)
        prefs.putBoolean("dig_confirmed", session?.user?.confirmed ?: true)
        prefs.putInt("dig_post_count", session?.user?.postCount ?: 0)
        prefs.putBoolean("dig_blocked", session?.user?.blocked ?: false)
        prefs.putInt("dig_created_at", session?.user?.createdAt ?: 0)
    }

    /**
     * Writes each profile field, then the config, the VIP info and the storage settings. The VIP
     * state is stored as the raw int from the user, so isVip and isVipExpired depend on the
     * server's values of 1 and -2.
     */
    fun saveUser(user: User) {
        setUserId(user.userId)
        setAreaCode(user.areaCode)
        setAvatar(user.avatar)
        setCheckFoursquareLocation(user.checkFoursquareLocation)
        setEmail(user.email)
        setMobile(user.mobile)
        setNickname(user.nickname)
        setUpStatus(user.upStatus)
        setVipState(user.isVip)
        saveUserConfig(user.switchConfig)
        saveVipInfo(user.vipInfo)
        saveStsConfig(user.stsConfig)
    }

    // Whole days elapsed since the VIP expiry time, 0 if it lies in the future
    val expiredDays: Int
        get() {
            // For example, an expiry three and a half days ago gives 3, since the division drops
            // the fraction.
            val elapsed = System.currentTimeMillis() - secondsToMillis(prefs.getLong("EXPIRE", 0L))
            if (elapsed < 0L) return 0
            return (elapsed / TimeUnit.DAYS.toMillis(1L)).toInt()
        }

    /**
     * With null, the unlock and import statuses keep their old values, while the sync switches
     * fall back to -1 and every count falls back to 0.
     */
    fun saveUserConfig(userConfig: UserConfig?) {
        if (userConfig != null) {
            setUnlockAnalysisStatus(userConfig.unlockAnalysisStatus)
        }
        if (userConfig != null) {
            setImportHistoryPhotoStatus(userConfig.importHistoryPhotoStatus)
        }
        prefs.putInt("sync_picture", userConfig?.syncPicture ?: -1)
        prefs.putInt("sync_audio", userConfig?.syncAudio ?: -1)
        prefs.putInt("syn_picture_wwan_enable", userConfig?.syncPictureOnWifiAndMobile ?: -1)
        setDays(userConfig?.days ?: 0)
        setCountries(userConfig?.countries ?: 0)
        setCities(userConfig?.cities ?: 0)
        setLocations(userConfig?.locations ?: 0)
        setNotes(userConfig?.notes ?: 0)
        setOssPictures(userConfig?.ossPictures ?: 0)
        setFootprints(userConfig?.footprints ?: 0)
        setWeekFootprints(userConfig?.weekFootprints ?: 0)
        setWeekNotes(userConfig?.weekNotes ?: 0)
    }

    /**
     * Built the same way as availableSpaceText, from the used space and the shared unit.
     */
    val usedSpaceText: String
        get() {
            return prefs.getString("USED_SPACE") + prefs.getString("SPACE_UNIT")
        }

    fun hasAvatar(): Boolean = avatar.isNotEmpty()

    /**
     * A null info clears the quota strings and the type mark and sets EXPIRE to 0.
     */
    fun saveVipInfo(vipInfo: VipInfo?) {
        prefs.putString("AVAILABLE_SPACE", vipInfo?.availableSpace ?: "")
        prefs.putString("USED_SPACE", vipInfo?.usedSpace ?: "")
        prefs.putString("SPACE_UNIT", vipInfo?.spaceUnit ?: "")
        prefs.putLong("EXPIRE", vipInfo?.expire ?: 0L)
        prefs.putString("vip_type_mark", vipInfo?.vipTypeMark ?: "")
    }

    val isDigConfirmed: Boolean
        get() = prefs.getBoolean("dig_confirmed", true)

    suspend fun waitForCleanup() {
    }

    val isImportHistoryPhotoDone: Boolean
        get() = importHistoryPhotoStatus == 1

    // The guest's store goes under "Jalnenia", the id logout leaves
    val isLoggedIn: Boolean
        get() = uuid.isNotEmpty() && uuid != "Jalnenia"

    // Unparsable space values count as enough space
    fun hasEnoughSpace(): Boolean {
            // Both values are parsed from strings as floats, and parsing the used space also falls
            // back to true.
            return try {
                val availableSpace = prefs.getString("AVAILABLE_SPACE").toFloat()
                val userSpace = prefs.getString("USED_SPACE").toFloat()
                // More than 0.1 units must remain. For example, 5.0 available and 4.95 used leave
                // 0.05, which gives false.
                availableSpace - userSpace > 0.1
            } catch (e: NumberFormatException) {
                true
            }
        }

    val isSyncAudio: Boolean
        get() = prefs.getInt("sync_audio", -1) == 1

    val isUpEnabled: Boolean
        get() = upStatus == 1

    val isSyncPicture: Boolean
        get() = prefs.getInt("sync_picture", -1) == 1

    /**
     * When the key was never written, VIP users default to 1 (allowed) and other users to -1.
     */
    val isSyncPictureOnWifiAndMobile: Boolean
        get() = prefs.getInt("syn_picture_wwan_enable", if (isVip) 1 else -1) == 1

    val isUnlockAnalysis: Boolean
        get() = unlockAnalysisStatus == 1

    val isVip: Boolean
        get() = prefs.getInt("IS_VIP", -1) == 1

    // IS_VIP is -2 once the VIP membership has expired
    val isVipExpired: Boolean
        get() = prefs.getInt("IS_VIP", -1) == -2

    val isYearVip: Boolean
        get() = prefs.getString("vip_type_mark") == VIP_YEAR_TYPE_MARK

    /**
     * On a mobile network, audio sync also needs the picture switch for Wi-Fi and mobile, since
     * the audio switch has no network setting of its own.
     */
    val canSyncAudio: Boolean
        get() = checkSyncPreconditions() && isSyncAudio && (isSyncPictureOnWifiAndMobile || !LoginGuard.isMobileNetwork(this.context))

    /**
     * Does nothing for a guest. On a failed fetch no session is saved and the callback is not run,
     * and on success the callback runs on the main thread after the session is stored.
     */
    fun loginDig(callback: (() -> Unit)? = null) {
        if (isLoggedIn) {
            GlobalScope.launch {
                val result = ServiceLocator.userProfileApi.fetchUserRecord(digUserKey, digPassword)
                if (result.isSuccess) {
                    saveDigSession(result.data?.login)
                    withContext(Dispatchers.Main) {
                        callback?.invoke()
                    }
                }
            }
        }
    }

    val canSyncPicture: Boolean
        get() = checkSyncPreconditions() && isSyncPicture && (isSyncPictureOnWifiAndMobile || !LoginGuard.isMobileNetwork(this.context))

    // Label colours of the current user's store
    suspend fun refreshUser() {
        refreshLabelColor()
    }

    // VIP state, quota and switches as the server has them now
    suspend fun refreshUserInfo() {
        // Only a successful result with data overwrites the stored user, so a failure leaves the
        // old values in place.
        val result = ServiceLocator.statsApi().loginAsGuest()
        if (result.isSuccess) {
            result.data?.let { saveUser(it.user) }
        }
    }

    /**
     * Returns at once for a guest, so a second logout call does nothing.
     */
    suspend fun logout(newLogin: Boolean = false) {
        if (!isLoggedIn) {
            return
        }
        clearLoginState()
        delay(500L)
        if (newLogin) {
            waitForCleanup()
        }
        // From here, the VIP state, the config, the quota, the storage settings and the Dig
        // session are all reset to defaults before the id is changed.
        setVipState(-1)
        saveUserConfig(null)
        saveVipInfo(null)
        saveStsConfig(null)
        saveDigSession(null)
        OssClientManager.INSTANCE.reset()
        AppPreferences.setToken("")
        WifiScannerResultReceiver.reset()
        ServiceLocator.accountApi.logout()
        // Writing the guest id is what makes isLoggedIn false from here on.
        setUserId("Jalnenia")
        // The guest takes the import and unlock statuses stored in the session, just as switchUser
        // does on login.
        setImportHistoryPhotoStatus(UserSession.getInstance(context).importHistoryPhotoStatus)
        setUnlockAnalysisStatus(UserSession.getInstance(context).unlockAnalysisStatus)
        EventTracker.INSTANCE.profileSignOff(context)
        InitUtil.init()
        EventBusHelper.postSimpleEvent()
        // The PIN and biometric settings are cleared, so they do not carry over to the next user.
        AppPreferences.instance.setPin("")
        AppPreferences.instance.biometricType = -1
        EventTracker.INSTANCE.preInit(context)
        refreshLabelColor()
    }

    val areaCode: String
        get() {
            return prefs.getString("area_code")
        }

    /**
     * Clears the colour map before checking the result, so a failed fetch leaves no colours at
     * all. Labels with an empty colour or an empty name are skipped, and a label "trip" is stored
     * under the key "#trip#".
     */
    suspend fun refreshLabelColor() {
        val result = ServiceLocator.labelApi.fetchAllLabels()
        HashTagHelper.labelColors.clear()
        if (result.isSuccess) {
            val labels = result.data
            if (labels != null) {
                for (label in labels) {
                    if (label.color.length > 0 && label.label.length > 0) {
                        HashTagHelper.labelColors["#" + label.label + "#"] = label.color
                    }
                }
            }
        }
    }

    val avatar: String
        get() = prefs.getString("avatar")

    fun setDigConfirmed(confirmed: Boolean) {
        prefs.putBoolean("dig_confirmed", confirmed)
    }

    // Realm file of the current user; without a stored id the logged-in user is looked up in Realm
    val realmFileName: String
        get() {
            // When no id is stored, the id found in Realm, or the guest id, is written back to the
            // store, so later calls take the direct path.
            val userId = uuid
            return if (userId.isNullOrEmpty()) {
                RealmProvider.withRealm { realm ->
                    val info = realm.where(AppUserInfo::class.java).equalTo("isLogin", 1).findFirst()
                    val loginUserId = if (info != null) realm.copyFromRealm(info).userId else "Jalnenia"
                    setUserId(loginUserId)
                    RealmFileNames.of(loginUserId)
                }
            } else {
                RealmFileNames.of(userId)
            }
        }

    fun saveDigZoneConfig(zone: String, config: UploadConfig) {
        // Saved as JSON under the zone's own key, and getDigZoneConfig reads it back from that
        // key.
        prefs.putString(digZoneKey(zone), JsonUtils.toJson(config))
    }

    val isDigBlocked: Boolean
        get() = prefs.getBoolean("dig_blocked", false)

    fun setDigAvatar(avatar: String) {
        prefs.putString("dig_avatar", avatar)
    }

    val digCreatedAt: Int
        get() = prefs.getInt("dig_created_at", 0)

    fun setDigName(name: String?) {
        prefs.putString("dig_name", name ?: "")
    }

    fun getDigZoneConfig(zone: String): UploadConfig? {
        val json = prefs.getString(digZoneKey(zone))
        // Returns whatever JsonUtils.fromJson gives for that key, so any null handling rests on
        // that helper.
        return JsonUtils.fromJson(json, UploadConfig::class.java)
    }

    fun setAreaCode(areaCode: String) {
        prefs.putString("area_code", areaCode)
    }

    val digPostCount: Int
        get() = prefs.getInt("dig_post_count", 0)

    fun setAvatar(avatar: String) {
        prefs.putString("avatar", avatar)
    }

    val digToken: String
        get() {
            return prefs.getString("dig_token")
        }

    fun setCheckFoursquareLocation(checkFoursquareLocation: Int) {
        prefs.putInt("check_foursquare_location", checkFoursquareLocation)
    }

    // The own Dig profile, null until a Dig session is saved
    fun buildDigUser(): UserQuery.User2? = if (digToken.length == 0) null else UserQuery.User2(
            "User",
            digUserKey,
            digName,
            digGender,
            digAvatar,
            digPostCount,
            isDigConfirmed,
            isDigBlocked,
            digCreatedAt
        )

    fun setCities(cities: Int) {
        prefs.putInt("cities", cities)
    }

    val digAvatar: String
        get() {
            return prefs.getString("dig_avatar")
        }

    fun setCountries(countries: Int) {
        prefs.putInt("countries", countries)
    }

    val digGender: Int
        get() = prefs.getInt("dig_gender", 0)

    fun setDays(days: Int) {
        prefs.putInt("days", days)
    }

    /**
     * Built from the current uuid, so the guest gets "user:Jalnenia". digPassword is derived from
     * this key as well.
     */
    val digUserKey: String
        get() {
            return "user:$uuid"
        }

    fun setEmail(email: String) {
        prefs.putString("email", email)
    }

    val digName: String
        get() {
            return prefs.getString("dig_name")
        }

    fun setFootprints(footprints: Int) {
        prefs.putInt("footprints", footprints)
    }

    // Dig password: characters 4..12 of md5(md5(user key + salt))
    val digPassword: String
        get() {
            val hash = Md5Util.md5(digUserKey + DIG_PASSWORD_SALT)
            // The second hash is taken only when the first is not null, and its characters at
            // index 4 up to but not including 12 give an eight-character password. If the first
            // hash is null, the result is an empty string.
            return hash?.let { Md5Util.md5(it) }?.substring(4, 12) ?: ""
        }

    fun setImportHistoryPhotoStatus(importHistoryPhotoStatus: Int) {
        prefs.putInt("import_history_photo_status", importHistoryPhotoStatus)
    }

    val email: String
        get() {
            return prefs.getString("email")
        }

    fun setLocations(locations: Int) {
        prefs.putInt("locations", locations)
    }

    /**
     * An expired state is checked first, so it wins over the VIP flag. A VIP then gets the yearly
     * or monthly label from the type mark, and anyone else gets the free label.
     */
    val vipStatusText: String
        get() = if (isVipExpired) "\u5df2\u8fc7\u671f" else if (isVip) {
            if (isYearVip) "\u5e74\u8d39\u4f1a\u5458" else "\u6708\u8d39\u4f1a\u5458"
        } else {
            "\u514d\u8d39\u4f1a\u5458"
        }

    fun setMobile(mobile: String) {
        prefs.putString("mobile", mobile)
    }

    val mobile: String
        get() {
            return prefs.getString("mobile")
        }

    fun setNickname(nickname: String) {
        prefs.putString("nickname", nickname)
    }

    val nickname: String
        get() {
            return prefs.getString("nickname")
        }

    fun setNotes(notes: Int) {
        prefs.putInt("notes", notes)
    }

    companion object {
        private const val VIP_YEAR_TYPE_MARK = "year"
        /**
         * Appended to digUserKey before the first hash in digPassword.
         */
        private const val DIG_PASSWORD_SALT = "DIG_PASSWORD_SALT_PLACEHOLDER"

        @Volatile
        private var instance: UserLoader? = null

        /**
         * Double-checked locking over the volatile field builds the instance at most once. It
         * keeps the application context, so an Activity passed in is not held.
         */
        fun getInstance(context: Context): UserLoader {
            if (instance == null) {
                synchronized(UserLoader::class.java) {
                    if (instance == null) {
                        instance = UserLoader(context.applicationContext)
                    }
                }
            }
            return instance!!
        }
    }
}
