/*
 * Dialog button listener that ignores both views it receives; CommonAddressActivity uses it for
 * the cancel button of its continue dialog.
 */
package app.jalnenia.timeline.ui.module.main.timeline.commonaddress;

import android.view.View;

import app.dialog.model.ViewPairListener;

public final class EmptyDialogListener implements ViewPairListener {
    EmptyDialogListener() {
    }

    @Override
    public void onViewPair(View rootView, View clickedView) {
        // Cancelling needs no further action.
    }
}
