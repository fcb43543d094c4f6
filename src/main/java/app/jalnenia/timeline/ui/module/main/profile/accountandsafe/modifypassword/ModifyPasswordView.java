/*
 * Screen callbacks for a password change: result messages, submit loading state, and a countdown
 * text with a state value.
 */
package app.jalnenia.timeline.ui.module.main.profile.accountandsafe.modifypassword;

import app.mvp.MvpView2;

public interface ModifyPasswordView extends MvpView2 {

    void showModifySuccess();

    void showModifyError();

    void showSubmitLoading();

    void hideSubmitLoading();

    void showCountdown(String counting, int state);

}
