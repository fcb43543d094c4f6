package app.jalnenia.timeline.ui.module.main.profile.sync;

import java.lang.ref.WeakReference;

import l.a.a;

/**
 * Runs the import once storage is granted. The activity is held weakly, so if it has been
 * collected, nothing happens.
 */
final class PendingStorageRequest implements a {
    private final boolean isFirst;
    private final WeakReference<SyncManagerActivity> targetRef;

    public PendingStorageRequest(SyncManagerActivity target, boolean isFirst) {
        this.isFirst = isFirst;
        this.targetRef = new WeakReference<>(target);
    }

    @Override
    public void a() {
        SyncManagerActivity syncManagerActivity = this.targetRef.get();
        if (syncManagerActivity != null) {
            syncManagerActivity.startImportAfterPermission(this.isFirst);
        }
    }
}
