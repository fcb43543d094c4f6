/*
 * Click handler for the send button on BindActivity's code field. It starts the code countdown and
 * asks the presenter to validate the current account text for the activity's bind type.
 */
package app.jalnenia.timeline.ui.module.main.profile.accountandsafe.bind;

import android.content.Context;
import android.view.View;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.util2.LoginGuard;
import app.jalnenia.timeline.ui.widget.EditTextView;

final class SendCodeClickListener implements View.OnClickListener {
    final BindActivity activity;
    final EditTextView codeView;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ignores the tap when LoginGuard.check fails or a countdown is already running. The count
        // starts before validation, so quick repeat taps cannot trigger a second request.
        if (LoginGuard.check(this.activity, false) && !this.codeView.isCounting()) {
            this.codeView.startCount();
            BindPresenter presenter = this.activity.getPresenter();
            Context context = view.getContext();
            presenter.validateInput(context, ((EditTextView) this.activity.findViewCached(R.id.etvAccount)).getText(), this.activity.getBindType());
        }
    }

    SendCodeClickListener(EditTextView editTextView, BindActivity bindActivity) {
        this.codeView = editTextView;
        this.activity = bindActivity;
    }
}
