/*
 * Screen callbacks for redeem loading state, success or failure, and the result dialog.
 */
package app.jalnenia.timeline.ui.module.main.profile.buy.redeem;

import app.mvp.MvpView2;

public interface RedeemView extends MvpView2 {

    void hideLoading();

    void showResultDialog();

    void onRedeemSuccess();

    void onRedeemFailed();
}
