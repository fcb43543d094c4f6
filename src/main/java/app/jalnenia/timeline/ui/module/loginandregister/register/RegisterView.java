package app.jalnenia.timeline.ui.module.loginandregister.register;

import app.jalnenia.timeline.mvp.BaseView;

/**
 * What RegisterPresenter tells the register screen: whether the two passwords agree, the finish
 * button state with the password strength, and the end of a registration.
 */
public interface RegisterView extends BaseView {
    void showSendState(boolean consistent);

    void showCountdown(boolean enable, int level);

    void onFinish();
}
