/*
 * Callback that receives a title view and its matching content view.
 */
package app.dialog.model;

import android.view.View;

public interface ViewPairListener {
    void onViewPair(View titleView, View contentView);
}
