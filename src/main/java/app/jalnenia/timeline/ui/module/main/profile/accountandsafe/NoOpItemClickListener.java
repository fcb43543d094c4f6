package app.jalnenia.timeline.ui.module.main.profile.accountandsafe;

import android.view.View;

import app.dialog.model.ViewPairListener;

// Dialog action listener that does nothing on click.
public final class NoOpItemClickListener implements ViewPairListener {
    /**
     * Package-private, so only this package can create it.
     */
    NoOpItemClickListener() {
    }

    @Override
    public void onViewPair(View view, View view2) {
    }
}
