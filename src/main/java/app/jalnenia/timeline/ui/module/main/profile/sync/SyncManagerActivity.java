/*
 * Settings screen for cloud sync, with toggles for footprints and notes, pictures, audio and
 * mobile-data sync, plus photo import, export and a sync-now button. initView assigns syncManager,
 * binds one listener per control and paints the toggles; every listener and refreshToggles read
 * that field, so initView must run before any click. Toggle changes go to UserLoader flags or to
 * SyncManagerPresenter, and refreshToggles re-reads UserLoader so the UI shows stored state. Photo
 * import runs through showSyncDialog, SyncPermissions and PendingStorageRequest and ends in
 * startImportAfterPermission; the presenter writes back through the SyncView methods.
 */
package app.jalnenia.timeline.ui.module.main.profile.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.event.EventParams;
import app.jalnenia.timeline.event.EventReporter;
import app.jalnenia.timeline.ui.module.app_lock.lock.AppLockStore;
import app.jalnenia.timeline.router.LoginNavigationKt;
import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.common.RouterLinks;
import app.jalnenia.timeline.user.UserLoader;
import app.jalnenia.timeline.util2.AutoStartManager;
import app.jalnenia.timeline.util2.LoginGuard;
import app.jalnenia.timeline.util2.PermissionUtil;
import app.jalnenia.timeline.analysis.VisibleFlag;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;
import app.jalnenia.timeline.ui.dialog.CommonDialogs;
import app.jalnenia.timeline.ui.module.main.profile.sync.export.ExportDataActivity;
import app.jalnenia.timeline.ui.module.main.profile.widget.SettingItemView;
import app.jalnenia.timeline.ui.widget.SettingsToggleItem;

import app.dialog.model.DialogParams;
import app.dialog.model.ContentLayout;
import app.dialog.model.ViewPairListener;
import app.ui.toast.ToastUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public final class SyncManagerActivity extends BaseActivity implements SyncView {

    /**
     * Static entry point: Companion.start launches this screen from any Context with a plain
     * explicit intent.
     */
    public static final Companion companion = new Companion();
    /**
     * Created lazily by findCachedView; it maps a layout id to the found view so repeated lookups
     * skip findViewById.
     */
    private HashMap viewCache;

    /**
     * Built with the activity and attached in the constructor, so it already refers to this view
     * before initView runs.
     */
    private final SyncManagerPresenter presenter = new SyncManagerPresenter();
    /**
     * Null until initView assigns it. Every click listener and refreshToggles read it.
     */
    private UserLoader syncManager;

    /**
     * Opens the export screen, with no login or VIP check.
     */
    final class ExportDataClickListener implements Function1<View, Unit> {

        public final void onClick(View view) {
            ExportDataActivity.LAUNCHER.start(SyncManagerActivity.this);
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }
    }

    final class ImportPictureClickListener implements Function1<View, Unit> {

        /**
         * Import is offered only to a logged-in user while no import is running and the app lock
         * is not engaged; in either blocking case a toast explains why. A logged-out user goes to
         * login with request code 100, and onActivityResult repaints the toggles on return.
         */
        public final void onClick(View view) {
            if (SyncManagerActivity.this.syncManager.isLoggedIn()) {
                if (!SyncManagerActivity.this.presenter.isImporting() && !AppLockStore.instance.isLocked()) {
                    SyncManagerActivity.this.showSyncDialog();
                    return;
                }
                Activity activity = SyncManagerActivity.this;
                String string = activity.getString(R.string.load_data_tips);
                ToastUtils.showTextDefaults(activity, string, false, 4, (Object) null);
                return;
            }
            ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getLoginUri0()).withString("LOGIN_REFER", "开启同步数据").navigation(SyncManagerActivity.this, 100);
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }
    }

    final class SyncAudioToggleListener implements Function1<View, Unit> {

        /**
         * Only a VIP can flip this toggle. The new state is stored under sync_audio,
         * refreshToggles then repaints every toggle from UserLoader, and switching on starts the
         * workers at once. Any non-VIP user, expired or not, is sent to the buy-VIP route with
         * request code 103, and the toggle is left as it was.
         */
        public final void onClick(View view) {
            if (SyncManagerActivity.this.syncManager.isVip()) {
                view.setSelected(!view.isSelected());
                SyncManagerActivity.this.syncManager.setFlag("sync_audio", view.isSelected());
                SyncManagerActivity.this.refreshToggles();
                if (view.isSelected()) {
                    SyncManagerActivity.this.syncNow();
                    return;
                }
                return;
            }
            if (SyncManagerActivity.this.syncManager.isVipExpired()) {
                Postcard withString = ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getBuyVipUri()).withString("REFER", "同步管理");
                LoginNavigationKt.navigationWithCheckLogin$default(withString, SyncManagerActivity.this.getActivity(), 103, "开启同步数据", null, 8, null);
            } else {
                Postcard withString2 = ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getBuyVipUri()).withString("REFER", "同步管理");
                LoginNavigationKt.navigationWithCheckLogin$default(withString2, SyncManagerActivity.this.getActivity(), 103, "开启同步数据", null, 8, null);
            }
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }
    }

    final class SyncFootprintToggleListener implements Function1<View, Unit> {

        /**
         * The selection is flipped first, so view.isSelected() already holds the requested state.
         * Switching on goes straight to the presenter. Switching off waits for the confirm dialog:
         * confirm sends the new false state, and cancel flips the view back on.
         */
        public final void onClick(View view) {
            if (SyncManagerActivity.this.syncManager.isLoggedIn()) {
                view.setSelected(!view.isSelected());
                if (!view.isSelected()) {
                    // Turning sync off needs confirmation; giving up restores the toggle.
                    CommonDialogs.instance.showCancelDialog(SyncManagerActivity.this, new ConfirmTurnOff(view), new CancelTurnOff(view));
                } else {
                    SyncManagerActivity.this.presenter.changeUploadStatus(SyncManagerActivity.this, view.isSelected());
                }
            } else {
                ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getLoginUri0()).withString("LOGIN_REFER", "开启同步数据").navigation(SyncManagerActivity.this, 100);
            }
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }

        final class ConfirmTurnOff implements Function0<Unit> {
            private final View view;

            ConfirmTurnOff(View view) {
                this.view = view;
            }

            /**
             * The view was already unselected by onClick, so this passes false to the presenter.
             */
            public final void onConfirm() {
                SyncManagerActivity.this.presenter.changeUploadStatus(SyncManagerActivity.this, this.view.isSelected());
            }

            @Override
            public Unit invoke() {
                onConfirm();
                return Unit.INSTANCE;
            }
        }

        final class CancelTurnOff implements Function0<Unit> {
            private final View view;

            CancelTurnOff(View view) {
                this.view = view;
            }

            /**
             * Records the give-up event, then undoes the flip made in onClick. For example, on
             * goes to off when the dialog opens, and cancel brings it back to on.
             */
            public final void onCancel() {
                EventReporter.DefaultImpls.event$default(SyncManagerActivity.this, "TURNOFF_BUCKUP_ALLDATA_GIVE_UP", null, 2, null);
                View toggle = this.view;
                toggle.setSelected(!toggle.isSelected());
            }

            @Override
            public Unit invoke() {
                onCancel();
                return Unit.INSTANCE;
            }
        }
    }

    final class SyncMobileToggleListener implements Function1<View, Unit> {

        /**
         * A logged-in user flips the toggle, and setSyncOnMobile stores it. No repaint follows
         * because the view's own selection already shows the new value. A logged-out user goes to
         * login with request code 100.
         */
        public final void onClick(View view) {
            if (SyncManagerActivity.this.syncManager.isLoggedIn()) {
                view.setSelected(!view.isSelected());
                SyncManagerActivity.this.setSyncOnMobile(view.isSelected());
                return;
            }
            ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getLoginUri0()).withString("LOGIN_REFER", "开启同步数据").navigation(SyncManagerActivity.this, 100);
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }
    }

    final class SyncPictureToggleListener implements Function1<View, Unit> {

        /**
         * Same flow as the audio toggle, for the sync_picture flag: VIP-only flip, full repaint,
         * and an immediate sync when switched on.
         */
        public final void onClick(View view) {
            if (SyncManagerActivity.this.syncManager.isVip()) {
                view.setSelected(!view.isSelected());
                SyncManagerActivity.this.syncManager.setFlag("sync_picture", view.isSelected());
                SyncManagerActivity.this.refreshToggles();
                if (view.isSelected()) {
                    SyncManagerActivity.this.syncNow();
                    return;
                }
                return;
            }
            if (SyncManagerActivity.this.syncManager.isVipExpired()) {
                Postcard withString = ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getBuyVipUri()).withString("REFER", "同步管理");
                LoginNavigationKt.navigationWithCheckLogin$default(withString, SyncManagerActivity.this.getActivity(), 103, "开启同步数据", null, 8, null);
            } else {
                Postcard withString2 = ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getBuyVipUri()).withString("REFER", "同步管理");
                LoginNavigationKt.navigationWithCheckLogin$default(withString2, SyncManagerActivity.this.getActivity(), 103, "开启同步数据", null, 8, null);
            }
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }
    }

    final class SyncNowClickListener implements Function1<View, Unit> {

        /**
         * Acts only when LoginGuard.check passes. The button is then hidden, and nothing in this
         * class shows it again, so it fires at most once per screen instance.
         */
        public final void onClick(View view) {
            if (LoginGuard.INSTANCE.check(SyncManagerActivity.this, true)) {
                SyncManagerActivity.this.syncNow();
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }
    }

    /**
     * Runs before the activity has a context, so only the presenter is wired here. Adding it as a
     * lifecycle observer lets it receive this activity's lifecycle events.
     */
    public SyncManagerActivity() {
        this.presenter.attachView(this);
        getLifecycle().addObserver(this.presenter);
    }

    /**
     * Stored only as a UserLoader flag; refreshToggles later reads it back through
     * isSyncPictureOnWifiAndMobile.
     */
    private final void setSyncOnMobile(boolean enable) {
        this.syncManager.setFlag("syn_picture_wwan_enable", enable);
    }

    /**
     * Repaints the four toggles from UserLoader. Logged out, all are off and the last-update text
     * and sync-now button are hidden. Logged in, the mobile toggle follows
     * isSyncPictureOnWifiAndMobile. With upload disabled, the other three are off. With upload
     * enabled, footprints is on, and picture and audio show their stored flags for current or
     * expired VIPs but stay off otherwise. Example: an expired VIP with upload on, sync_picture
     * true and sync_audio false gets footprints on, picture on and audio off.
     */
    private final void refreshToggles() {
        if (this.syncManager.isLoggedIn()) {
            SettingsToggleItem settingsToggleItem = (SettingsToggleItem) findCachedView(R.id.stiSyncOnMobile);
            settingsToggleItem.setSelected(this.syncManager.isSyncPictureOnWifiAndMobile());
            if (!this.syncManager.isUpEnabled()) {
                SettingsToggleItem settingsToggleItem2 = (SettingsToggleItem) findCachedView(R.id.stiSyncFootprintAndNotes);
                settingsToggleItem2.setSelected(false);
                SettingsToggleItem settingsToggleItem3 = (SettingsToggleItem) findCachedView(R.id.stiSyncPicture);
                settingsToggleItem3.setSelected(false);
                SettingsToggleItem settingsToggleItem4 = (SettingsToggleItem) findCachedView(R.id.stiSyncAudio);
                settingsToggleItem4.setSelected(false);
                return;
            }
            SettingsToggleItem settingsToggleItem5 = (SettingsToggleItem) findCachedView(R.id.stiSyncFootprintAndNotes);
            settingsToggleItem5.setSelected(true);
            if (this.syncManager.isVip()) {
                SettingsToggleItem settingsToggleItem6 = (SettingsToggleItem) findCachedView(R.id.stiSyncPicture);
                settingsToggleItem6.setSelected(this.syncManager.isSyncPicture());
                SettingsToggleItem settingsToggleItem7 = (SettingsToggleItem) findCachedView(R.id.stiSyncAudio);
                settingsToggleItem7.setSelected(this.syncManager.isSyncAudio());
            } else if (this.syncManager.isVipExpired()) {
                SettingsToggleItem settingsToggleItem8 = (SettingsToggleItem) findCachedView(R.id.stiSyncPicture);
                settingsToggleItem8.setSelected(this.syncManager.isSyncPicture());
                SettingsToggleItem settingsToggleItem9 = (SettingsToggleItem) findCachedView(R.id.stiSyncAudio);
                settingsToggleItem9.setSelected(this.syncManager.isSyncAudio());
            } else {
                SettingsToggleItem settingsToggleItem10 = (SettingsToggleItem) findCachedView(R.id.stiSyncPicture);
                settingsToggleItem10.setSelected(false);
                SettingsToggleItem settingsToggleItem11 = (SettingsToggleItem) findCachedView(R.id.stiSyncAudio);
                settingsToggleItem11.setSelected(false);
            }
        } else {
            SettingsToggleItem settingsToggleItem12 = (SettingsToggleItem) findCachedView(R.id.stiSyncFootprintAndNotes);
            settingsToggleItem12.setSelected(false);
            SettingsToggleItem settingsToggleItem13 = (SettingsToggleItem) findCachedView(R.id.stiSyncOnMobile);
            settingsToggleItem13.setSelected(false);
            SettingsToggleItem settingsToggleItem14 = (SettingsToggleItem) findCachedView(R.id.stiSyncPicture);
            settingsToggleItem14.setSelected(false);
            SettingsToggleItem settingsToggleItem15 = (SettingsToggleItem) findCachedView(R.id.stiSyncAudio);
            settingsToggleItem15.setSelected(false);
            TextView textView = (TextView) findCachedView(R.id.tvLastUpdateTime);
            textView.setVisibility(View.GONE);
            TextView textView2 = (TextView) findCachedView(R.id.tvSyncNow);
            textView2.setVisibility(View.GONE);
        }
    }

    private final void showSyncDialog() {
        // True until UserLoader reports the history-photo import done. It picks the first-time or
        // again title and tips, and it is passed on through SyncPermissions so the analytics in
        // startImportAfterPermission can tell the two cases apart.
        final boolean isFirst = !UserLoader.Companion.getInstance(this).isImportHistoryPhotoDone();
        ContentLayout.show$default(ContentLayout.COMMON, this,
                DialogParams.Companion.create$default(DialogParams.Companion, null, isFirst ? R.string.sync_import_first_title : R.string.sync_import_again_title, null,
                        isFirst ? R.string.sync_import_first_tips : R.string.sync_import_again_tips, R.string.sync_import_later, new ViewPairListener() {
                            @Override
                            public void onViewPair(View rootView, View clickedView) {
                                // Cancel button: nothing to do.
                            }
                        }, R.string.sync_import_start, new ViewPairListener() {
                            @Override
                            public void onViewPair(View rootView, View clickedView) {
                                // Starts the import straight away if storage is already granted,
                                // and otherwise asks for it first.
                                SyncPermissions.requestStorageAccess(SyncManagerActivity.this, isFirst);
                            }
                        }, true, false, null, 1541, null), null, 4, null);
    }

    /**
     * Called by the picture and audio toggles when switched on and by the sync-now button.
     */
    private final void syncNow() {
        // "Sync now" starts the upload workers.
        UserLoader.Companion.getInstance(this).startWorkers();
    }

    /**
     * Called by the presenter to show its import status text beside the import item.
     */
    @Override
    public void setImportTips(String tips) {
        ((SettingItemView) findCachedView(R.id.sivImportPicture)).setExtraText(tips);
    }

    @Override
    public void initView() {
        // Read once the activity has its context, not while it is constructed.
        syncManager = UserLoader.Companion.getInstance(this);
        // Each control gets its listener through setOnSafeClickListener. The listeners read
        // syncManager, which is assigned just above, so that assignment must stay first.
        SettingsToggleItem settingsToggleItem = (SettingsToggleItem) findCachedView(R.id.stiSyncFootprintAndNotes);
        CommonUtilsKt.setOnSafeClickListener(settingsToggleItem, new SyncFootprintToggleListener());
        SettingsToggleItem settingsToggleItem2 = (SettingsToggleItem) findCachedView(R.id.stiSyncPicture);
        CommonUtilsKt.setOnSafeClickListener(settingsToggleItem2, new SyncPictureToggleListener());
        SettingsToggleItem settingsToggleItem3 = (SettingsToggleItem) findCachedView(R.id.stiSyncAudio);
        CommonUtilsKt.setOnSafeClickListener(settingsToggleItem3, new SyncAudioToggleListener());
        SettingsToggleItem settingsToggleItem4 = (SettingsToggleItem) findCachedView(R.id.stiSyncOnMobile);
        CommonUtilsKt.setOnSafeClickListener(settingsToggleItem4, new SyncMobileToggleListener());
        SettingItemView settingItemView = (SettingItemView) findCachedView(R.id.sivImportPicture);
        CommonUtilsKt.setOnSafeClickListener(settingItemView, new ImportPictureClickListener());
        SettingItemView settingItemView2 = (SettingItemView) findCachedView(R.id.sivExportData);
        CommonUtilsKt.setOnSafeClickListener(settingItemView2, new ExportDataClickListener());
        // The sync-now button is bound only if the user is logged in at this point; a login
        // completed later does not bind it here.
        if (UserLoader.Companion.getInstance(this).isLoggedIn()) {
            TextView textView = (TextView) findCachedView(R.id.tvSyncNow);
            CommonUtilsKt.setOnSafeClickListener(textView, new SyncNowClickListener());
        }
        // Paints the toggles from stored state, then asks the presenter to compute upload progress
        // for this view.
        refreshToggles();
        this.presenter.calculateUploadProgress(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Repaints for any request code. This covers returns from login (100), the buy-VIP route
        // (103) and system settings (113), all started from this screen.
        super.onActivityResult(requestCode, resultCode, intent);
        refreshToggles();
    }

    @Subscribe
    public final void onEvent(VisibleFlag visibleFlag) {
        // Recomputes upload progress each time a VisibleFlag event with isVisible true arrives;
        // events carrying false are ignored.
        if (visibleFlag.isVisible()) {
            this.presenter.calculateUploadProgress(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // SyncPermissions acts only on request code 16. PermissionUtil then receives every result,
        // and an analytics event records whether storage was granted.
        SyncPermissions.handlePermissionResult(this, requestCode, grantResults);
        PermissionUtil permissionUtil = PermissionUtil.INSTANCE;
        permissionUtil.onPermissionsResult(this, permissions, grantResults);
        sendEvent("viewSystemPhoto", new EventParams().put("src", "统计解锁").put("allow", permissionUtil.hasStorageGranted(permissions, grantResults)));
    }

    /**
     * Reached from SyncPermissions when storage was denied but the system would still ask again,
     * and from PendingStorageRequest.cancel.
     */
    public final void onStoragePermissionDenied() {
        ToastUtils.showStringResDefaults(this, R.string.sync_storage_denied, false, 4, (Object) null);
        sendEvent("allowCreateHistory", new EventParams().put("scene", "个人中心导入").put("ImportPhotos", Boolean.FALSE));
    }

    /**
     * Reached when storage is denied and no rationale would be shown. The dialog's action opens
     * system settings with request code 113, and onActivityResult repaints the toggles on return.
     */
    public final void requestStoragePermission() {
        CommonDialogs.instance.showPermissionDialog(this, (String) null, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                AutoStartManager.INSTANCE.openSettings(SyncManagerActivity.this, 113);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void refresh() {
        refreshToggles();
    }

    /**
     * Last step of the import flow. It is called from SyncPermissions or
     * PendingStorageRequest.grant once storage is held; isFirst only feeds the analytics event.
     */
    public final void startImportAfterPermission(boolean isFirst) {
        this.presenter.importPhoto(this);
        sendEvent("allowCreateHistory", new EventParams().put("scene", "数据管理导入").put("ImportPhotos", Boolean.TRUE).put("isFirst", isFirst));
    }

    /**
     * Called by the presenter, and reuses the last-update-time text as the progress line.
     */
    @Override
    public void showProgress(String progressText) {
        ((TextView) findCachedView(R.id.tvLastUpdateTime)).setText(progressText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sync_manager;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, SyncManagerActivity.class));
        }
    }

    /**
     * Caches whatever findViewById returns. A null result is stored too, but get then yields null
     * again, so a missing id is looked up afresh on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
