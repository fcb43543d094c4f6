/*
 * Hosts a lock action and runs it once the view exists and a delegate has been delivered. The
 * delegate arrives through onResult, and both that call and initView request a run, so either
 * order of the two ends in a run.
 */
package app.jalnenia.timeline.ui.module.app_lock.core.flow;

import android.view.View;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.ui.base.BaseFragment;
import app.jalnenia.timeline.ui.module.app_lock.core.ActionDelegate;
import app.jalnenia.timeline.ui.module.app_lock.lock.LockCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class LockFragment extends BaseFragment implements LockCallback {
    private LockActionDelegate delegate;
    private HashMap viewCache;

    // Runs the delegate's action once the view has handled its pending work.
    private final void notifyDelegate() {
        View view = getView();
        if (view != null) {
            // The runnable reads the delegate when it runs, not when it is posted, so a delegate
            // set in the meantime is still used; with no view, nothing is queued.
            view.post(new Runnable() {
                @Override
                public final void run() {
                    LockActionDelegate lockActionDelegate = LockFragment.this.delegate;
                    if (lockActionDelegate != null) {
                        lockActionDelegate.performAction(LockFragment.this);
                    }
                }
            });
        }
    }

    @Override
    public void onResult(ActionDelegate onActionDelegate) {
        Intrinsics.checkNotNullParameter(onActionDelegate, "onActionDelegate");
        // Throws ClassCastException if the given delegate does not implement LockActionDelegate.
        this.delegate = (LockActionDelegate) onActionDelegate;
        notifyDelegate();
    }

    @Override
    public void initView() {
        notifyDelegate();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lock_delegate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
