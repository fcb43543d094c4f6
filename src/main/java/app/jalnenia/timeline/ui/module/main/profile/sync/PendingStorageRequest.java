/*
 * Carries one storage-permission request from SyncPermissions while the system dialog is open,
 * then routes the outcome back to SyncManagerActivity. The activity is held through a
 * WeakReference, so each callback does nothing once the activity has been collected. isFirst
 * travels with the request to the import start.
 */
package app.jalnenia.timeline.ui.module.main.profile.sync;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

final class PendingStorageRequest implements GrantableRequest {
    private final boolean isFirst;
    private final WeakReference<SyncManagerActivity> targetRef;

    public PendingStorageRequest(SyncManagerActivity target, boolean isFirst) {
        this.isFirst = isFirst;
        this.targetRef = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
        SyncManagerActivity syncManagerActivity = this.targetRef.get();
        if (syncManagerActivity != null) {
            // Uses request code 16, the same code that SyncPermissions.handlePermissionResult
            // matches, so the result comes back through that handler.
            ActivityCompat.requestPermissions(syncManagerActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 16);
        }
    }

    @Override
    public void cancel() {
        SyncManagerActivity syncManagerActivity = this.targetRef.get();
        if (syncManagerActivity != null) {
            syncManagerActivity.onStoragePermissionDenied();
        }
    }

    @Override
    public void grant() {
        SyncManagerActivity syncManagerActivity = this.targetRef.get();
        if (syncManagerActivity != null) {
            syncManagerActivity.startImportAfterPermission(this.isFirst);
        }
    }
}
