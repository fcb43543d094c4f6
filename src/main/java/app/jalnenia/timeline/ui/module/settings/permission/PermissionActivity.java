/*
 * Lists location, storage and auto-start rows and keeps the first two in step with the stored
 * grant state. refreshPermissionState fills locationGranted and storageGranted, then sets each row
 * to "allowed" with no arrow or to "allow" with an arrow. It runs in initViews and again in every
 * onResume, so coming back from another screen redraws the rows. Tapping an ungranted row hands
 * off to PermissionSettingsHelper, which also receives the permission callback. The request
 * methods show an explanatory dialog whose callback opens the app settings with the matching
 * request code.
 */
package app.jalnenia.timeline.ui.module.settings.permission;

import android.Manifest;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.analytics.core.Analytics;
import app.jalnenia.timeline.common.util.AutoStartNavigator;
import app.jalnenia.timeline.common.util.LogUtils;
import app.jalnenia.timeline.data.prefs.AppSettings;
import app.jalnenia.timeline.framework.base.activity.BaseActivity;
import app.jalnenia.timeline.framework.base.dialog.DialogHelper;
import app.jalnenia.timeline.ui.widget.SettingsOptionView;

import java.util.HashMap;

import m.c0.c.l_2;
import m.v;

/**
 * 权限设置界面
 */
public final class PermissionActivity extends BaseActivity {

    /**
     * Passed whole to q.a.b.b, whose result becomes storageGranted; locationPermissions below does
     * the same for locationGranted.
     */
    private final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * 100 and 101 are the only codes requestPermissionByCode acts on; any other code shows no
     * dialog.
     */
    private final int locationRequestCode = 100;
    private final int storageRequestCode = 101;

    /**
     * Values from the latest refreshPermissionState. The click handlers read them, so a change
     * made elsewhere counts only after the next refresh, such as the one in onResume.
     */
    private boolean locationGranted;
    private boolean storageGranted;
    private HashMap _$_findViewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    public void onAfterCreate() {
    }

    @Override
    public void initViews() {
        ((Toolbar) _$_findCachedViewById(R.id.toolBar)).setNavigationOnClickListener(view -> onBackPressed());
        refreshPermissionState();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grant results are forwarded together with this activity, and the
        // handling happens in PermissionSettingsHelper.
        PermissionSettingsHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again whenever the user comes back from any other screen, so grants
        // changed there show up here.
        refreshPermissionState();
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝处理用户操作的事件＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

    /**
     * 开启自启动
     */
    @SuppressWarnings("Unused")
    public final void clickAutoStart(View v) {
        AutoStartNavigator.INSTANCE.openAutoStartSettings(this, 0);
    }

    /**
     * 开启定位权限
     */
    @SuppressWarnings("Unused")
    public final void clickLocation(View v) {
        // A granted row does nothing on tap, in line with its hidden arrow, and logs no analytics
        // event.
        if (!locationGranted) {
            PermissionSettingsHelper.requestLocationPermissionWithPermissionCheck(this);
            Analytics.Companion.logEvent$default(this, "AUTHORIY_LOCATION_CK", null, 2, null);
        }
    }

    /**
     * 开启存储权限
     */
    @SuppressWarnings("Unused")
    public final void clickStorage(View v) {
        if (!storageGranted) {
            PermissionSettingsHelper.requestStoragePermissionWithPermissionCheck(this);
            Analytics.Companion.logEvent$default(this, "AUTHORIY_PHOTO_CK", null, 2, null);
        }
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝处理权限回调的事件＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

    /**
     * 位置权限被拒绝
     */
    public final void showLocationDenied() {
        // Only logs; the row text is left as it was.
        LogUtils.INSTANCE.log(getLogTag(), "拒绝了位置权限");
    }

    /**
     * 存储权限被拒绝
     */
    public final void showStorageDenied() {
        LogUtils.INSTANCE.log(getLogTag(), "拒绝了存储卡权限");
    }

    /**
     * 刷新权限状态
     */
    public final void refreshPermissionState() {
        locationGranted = q.a.b.b(this, locationPermissions);
        storageGranted = q.a.b.b(this, storagePermissions);
        SettingsOptionView locationOptionView = (SettingsOptionView) _$_findCachedViewById(R.id.locationOptionView);
        SettingsOptionView storageOptionView = (SettingsOptionView) _$_findCachedViewById(R.id.storageOptionView);
        if (locationGranted) {
            locationOptionView.setDescText(getString(R.string.allowed));
            locationOptionView.setArrowVisiable(false);
        } else {
            locationOptionView.setDescText(getString(R.string.allow));
            locationOptionView.setArrowVisiable(true);
        }
        if (storageGranted) {
            storageOptionView.setDescText(getString(R.string.allowed));
            storageOptionView.setArrowVisiable(false);
        } else {
            storageOptionView.setDescText(getString(R.string.allow));
            storageOptionView.setArrowVisiable(true);
        }
    }

    /**
     * 位置权限设置返回
     */
    public final void onLocationSettingReturn() {
        refreshPermissionState();
        // Clears the location permission flag in AppSettings after the rows are redrawn;
        // onStorageSettingReturn does the same for storage.
        AppSettings.INSTANCE.setLocationPermissionFlag(false);
    }

    /**
     * 存储权限设置返回
     */
    public final void onStorageSettingReturn() {
        refreshPermissionState();
        AppSettings.INSTANCE.setStoragePermissionFlag(false);
    }

    /**
     * 请求定位权限
     */
    public final void requestLocationPermission() {
        requestPermissionByCode(locationRequestCode);
    }

    /**
     * 请求存储卡权限
     */
    public final void requestStoragePermission() {
        requestPermissionByCode(storageRequestCode);
    }

    public final void requestPermissionByCode(int requestCode) {
        if (requestCode == locationRequestCode) {
            // In the callback object, A casts its argument to Boolean, so the value must be a
            // non-null Boolean to be unboxed for onResult; A then returns v.a.
            DialogHelper.Companion.showLocationPermissionDialog(this, new l_2() {
                @Override
                public Object A(Object o) {
                    onResult((Boolean) o);
                    return v.a;
                }

                public final void onResult(boolean success) {
                    // Whatever the dialog reports, openAppSettings gets the code this method
                    // received, for example 100 for location.
                    openAppSettings(requestCode);
                }
            });
        } else if (requestCode == storageRequestCode) {
            // Same shape as the location branch but with the storage dialog, so code 101 leads to
            // openAppSettings(101).
            DialogHelper.Companion.showStoragePermissionDialog(this, new l_2() {
                @Override
                public Object A(Object o) {
                    onResult((Boolean) o);
                    return v.a;
                }

                public final void onResult(boolean success) {
                    openAppSettings(requestCode);
                }
            });
        }
    }

    /**
     * Lazy id-to-view cache; a null lookup is stored and searched again on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }

}
