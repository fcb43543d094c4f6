package app.dialog.model;

import android.view.View;

import com.afollestad.materialdialogs.internal.main.DialogLayout;

import e.a.a.c_2;

final class ActionClickListener implements View.OnClickListener {
    final ActionParam actionParam;
    final c_2 dialog;

    @Override
    public final void onClick(View it) {
        ViewPairListener listener = this.actionParam.getOnActionClickListener();
        // The callback runs before auto-dismiss, so it gets the dialog's layout while the dialog
        // is still showing. With a null callback, auto-dismiss still applies.
        if (listener != null) {
            DialogLayout dialogLayout = this.dialog.j();
            listener.onViewPair(dialogLayout, it);
        }

        if (this.actionParam.isClickAutoDismiss()) {
            this.dialog.dismiss();
        }

    }

    ActionClickListener(ActionParam actionParam, c_2 dialog) {
        this.actionParam = actionParam;
        this.dialog = dialog;
    }
}
