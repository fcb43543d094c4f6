/*
 * An action delegate that performs its work against a given fragment.
 */
package app.jalnenia.timeline.ui.module.app_lock.core.flow;

import androidx.fragment.app.Fragment;

import app.jalnenia.timeline.ui.module.app_lock.core.ActionDelegate;

public interface LockActionDelegate extends ActionDelegate {
    void performAction(Fragment fragment);
}
