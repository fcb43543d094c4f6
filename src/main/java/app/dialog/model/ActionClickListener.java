/*
 * Handles a click on one dialog action button. It passes the dialog's root layout and the clicked
 * view to the action's listener, then dismisses the dialog if the action asks for it.
 */
package app.dialog.model;

import android.view.View;

import com.afollestad.materialdialogs.internal.main.DialogLayout;

import com.afollestad.materialdialogs.MaterialDialog;

final class ActionClickListener implements View.OnClickListener {
    final ActionParam actionParam;
    final MaterialDialog dialog;

    @Override
    public final void onClick(View it) {
        ViewPairListener listener = this.actionParam.getOnActionClickListener();
        if (listener != null) {
            DialogLayout dialogLayout = this.dialog.getView();
            listener.onViewPair(dialogLayout, it);
        }

        // Runs after the listener, so the listener still sees the dialog open.
        if (this.actionParam.isClickAutoDismiss()) {
            this.dialog.dismiss();
        }

    }

    ActionClickListener(ActionParam actionParam, MaterialDialog dialog) {
        this.actionParam = actionParam;
        this.dialog = dialog;
    }
}
