/*
 * Screen callbacks that report whether a password reset succeeded or failed.
 */
package app.jalnenia.timeline.ui.module.main.profile.accountandsafe.findpassword;

import app.jalnenia.timeline.mvp.BaseView;

public interface FindPasswordView extends BaseView {

    void showResetSuccess();

    void showResetError();

}
