/*
 * Callbacks the bind presenter uses to report code sending, input errors, code failures and
 * success to the screen.
 */
package app.jalnenia.timeline.ui.module.main.profile.accountandsafe.bind;

import app.jalnenia.timeline.mvp.BaseView;

public interface BindView extends BaseView {

    void showCodeSent();

    void showEmailError();

    void showPhoneError();

    void showCodeError(int errorCode);

    void onBindSuccess();
}
