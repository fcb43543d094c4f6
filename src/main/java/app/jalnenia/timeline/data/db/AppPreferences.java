/*
 * Gives access to the app's settings file. One SharedPreferences instance and one shared Editor
 * are each created lazily through the two supplier objects. Getters read fixed keys with fixed
 * defaults. Most setters stage a value on the shared Editor and commit it synchronously; the
 * language pair instead opens the same file from a caller's Context. Creating the editor first
 * resolves the preferences, so the first write also opens the file. Static and instance methods
 * alike touch the same static state.
 */
package app.jalnenia.timeline.data.db;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Singleton over the "Jalnenia_Config" preferences file, which is opened on first access rather
 * than at class load.
 */
public final class AppPreferences {
    /**
     * Both names point to the same object; INSTANCE is the one EditorSupplier passes back in.
     */
    public static final AppPreferences INSTANCE = new AppPreferences();
    public static final AppPreferences instance = INSTANCE;
    /**
     * Kotlin lazy holders. In the default mode, each value is computed once under a lock and then
     * cached.
     */
    private static final Lazy editorDelegate;
    private static final Lazy preferencesDelegate;

    static {
        Lazy preferencesLazy;
        Lazy editorLazy;
        // No supplier runs here. Each runs on its first getValue call, by which time INSTANCE is
        // already assigned above.
        preferencesLazy = LazyKt.lazy(PreferencesSupplier.INSTANCE);
        preferencesDelegate = preferencesLazy;
        editorLazy = LazyKt.lazy(EditorSupplier.INSTANCE);
        editorDelegate = editorLazy;
    }

    private AppPreferences() {
    }

    // Lets the editor supplier reach the private preferences getter
    public static final SharedPreferences access$getPreferences(AppPreferences instance) {
        return instance.getPreferences();
    }

    /**
     * Because one Editor object is reused, a value staged by one setter is written by whichever
     * commit runs next, even a commit from another setter.
     */
    private static SharedPreferences.Editor getEditor() {
        return (SharedPreferences.Editor) editorDelegate.getValue();
    }

    private static SharedPreferences getPreferences() {
        return (SharedPreferences) preferencesDelegate.getValue();
    }

    public final int getBiometricType() {
        // Returns -1 until a biometric type has been stored.
        return getPreferences().getInt("APP_LOCK_CURRENT_OPENED_BIOMETRIC_TYPE", -1);
    }

    public final String getPin() {
        String string = getPreferences().getString("APP_LOCK_PIN", "");
        // Falls back to an empty string so callers never receive null.
        return string != null ? string : "";
    }

    public final String getDeleteReasonJson() {
        // The default is a JSON object keyed by locale, each locale holding an array of id and
        // reason pairs. It applies until setDeleteReasonJson stores another value.
        return getPreferences().getString("delete_reason_json", "{\"zh-cn\":[{\"id\":\"timeline_rm_r_1\",\"reason\":\"定位错误？\"},{\"id\":\"timeline_rm_r_2\",\"reason\":\"定位重复？\"},{\"id\":\"timeline_rm_r_3\",\"reason\":\"这不重要。\"}],\"en-us\":[{\"id\":\"timeline_rm_r_1\",\"reason\":\"Incorrect location?\"},{\"id\":\"timeline_rm_r_2\",\"reason\":\"Repeated location?\"},{\"id\":\"timeline_rm_r_3\",\"reason\":\"It's not important.\"}]}");
    }

    public final long getInstallTime() {
        return getPreferences().getLong("install_time", 0L);
    }

    public final int getInChina() {
        // Defaults to 1 when unset; the value is stored as an int rather than a boolean.
        return getPreferences().getInt("is_in_china", 1);
    }

    public final String getLanguage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Reads the same file by name through the caller's Context, without touching the lazy
        // instance; it returns null when unset.
        return context.getSharedPreferences("Jalnenia_Config", 0).getString("language", null);
    }

    public final long getLastLoginTime() {
        return getPreferences().getLong("last_login_time", 0L);
    }

    public final String getMacMd5() {
        return getPreferences().getString("mac_md5", "");
    }

    public final boolean isNotificationOpen() {
        return getPreferences().getBoolean("notification_open", true);
    }

    /**
     * Static and keyed by the caller. Any key not yet written by putJsonValue yields the built-in
     * config, which has locale-keyed top and bottom texts and a QR code field.
     */
    public static String getShareConfigJson(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return getPreferences().getString(key, "{\n            \"text\":{\n                \"zh-cn\":{\n                    \"top\":\"轻松记录，随时回忆\",\n                    \"bottom\":\"下载点书App\"\n                },\n                \"en-us\":{\n                    \"top\":\"The missing story\",\n                    \"bottom\":\"Download Jalnenia\"\n                }\n            },\n            \"qr_code\":\"https://cdn.example/AppShareQrCode\"\n        }");
    }

    public final long getStoragePermissionTime() {
        return getPreferences().getLong("SHOW_STORAGE_PERMISSION_TIME", 0L);
    }

    public final boolean isShowWelcome() {
        return getPreferences().getBoolean("show_welcome", true);
    }

    public final String getToken() {
        String string = getPreferences().getString("token", "");
        // Throws if the value comes back null; an unset token yields the empty default instead.
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final int getVersionCode() {
        return getPreferences().getInt("version_code", 0);
    }

    public final String getVisitorNickName() {
        return getPreferences().getString("VISITOR_NICK_NAME", "");
    }

    public final boolean hasStoragePermissionTime() {
        // Checks presence rather than value, because getStoragePermissionTime returns 0 both for a
        // missing key and for a stored 0.
        return getPreferences().contains("SHOW_STORAGE_PERMISSION_TIME");
    }

    public final boolean isPrivacyAgreed() {
        return getPreferences().getBoolean("agreed_privacy", false);
    }

    public final boolean isShowDeleteDialog() {
        return getPreferences().getBoolean("show_delete_dialog", true);
    }

    public final boolean isAddFirstNote() {
        return getPreferences().getBoolean("add_first_note", true);
    }

    public final boolean isAppUnlocked() {
        return getPreferences().getBoolean("IS_APP_UNLOCK_STATE", false);
    }

    public final void setAppUnlocked(boolean z) {
        // commit writes synchronously, so the lock state is on disk before this returns.
        getEditor().putBoolean("IS_APP_UNLOCK_STATE", z).commit();
    }

    public final void setBiometricType(int i) {
        getEditor().putInt("APP_LOCK_CURRENT_OPENED_BIOMETRIC_TYPE", i).commit();
    }

    public final void setDeleteReasonJson(String json) {
        Intrinsics.checkNotNullParameter(json, "json");
        getEditor().putString("delete_reason_json", json);
        // This commit writes what the previous line staged, because both calls reach the same
        // cached Editor.
        getEditor().commit();
    }

    public static void setExpireTime(long j) {
        getEditor().putLong("expire_time", j);
        getEditor().commit();
    }

    public final void setInstallTime(long j) {
        getEditor().putLong("install_time", j);
        getEditor().commit();
    }

    public final void setInChina(int i) {
        getEditor().putInt("is_in_china", i);
        getEditor().commit();
    }

    public final void setLanguage(Context context, String language) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(language, "language");
        // Uses a fresh Editor, not the shared one. The apply call below writes asynchronously,
        // unlike the commit used by the other setters.
        SharedPreferences.Editor edit = context.getSharedPreferences("Jalnenia_Config", 0).edit();
        edit.putString("language", language);
        edit.apply();
    }

    public static void setLastLoginTime(long j) {
        getEditor().putLong("last_login_time", j);
        getEditor().commit();
    }

    public final void setMacMd5(String macMD5) {
        Intrinsics.checkNotNullParameter(macMD5, "macMD5");
        getEditor().putString("mac_md5", macMD5);
        getEditor().commit();
    }

    public final void setNotificationOpen(boolean z) {
        getEditor().putBoolean("notification_open", z);
        getEditor().commit();
    }

    public final void setPin(String pin) {
        Intrinsics.checkNotNullParameter(pin, "pin");
        getEditor().putString("APP_LOCK_PIN", pin).commit();
    }

    public final void putJsonValue(String key, String json) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        // Counterpart to getShareConfigJson; it stores any JSON string under a caller-chosen key.
        getEditor().putString(key, json).commit();
    }

    public final void setShowDeleteDialog(boolean z) {
        getEditor().putBoolean("show_delete_dialog", z);
        getEditor().commit();
    }

    public static void setShowGpsGuide(boolean z) {
        getEditor().putBoolean("show_gps_guide", z);
        getEditor().commit();
    }

    public static void setShowPicGuide(boolean z) {
        getEditor().putBoolean("show_pic_guide", z);
        getEditor().commit();
    }

    public final void setStoragePermissionTime(long l) {
        // After any call, hasStoragePermissionTime returns true.
        getEditor().putLong("SHOW_STORAGE_PERMISSION_TIME", l).commit();
    }

    public final void setShowWelcome(boolean z) {
        getEditor().putBoolean("show_welcome", z);
        getEditor().commit();
    }

    public static void setToken(String token) {
        // An empty string is accepted, while null throws before anything is staged.
        Intrinsics.checkNotNullParameter(token, "token");
        getEditor().putString("token", token);
        getEditor().commit();
    }

    public final void setVersionCode(int i) {
        getEditor().putInt("version_code", i);
        getEditor().commit();
    }

    public static void setAddFirstNote(boolean z) {
        getEditor().putBoolean("add_first_note", z);
        getEditor().commit();
    }
}
