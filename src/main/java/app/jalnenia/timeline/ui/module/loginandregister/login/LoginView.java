package app.jalnenia.timeline.ui.module.loginandregister.login;

import java.util.List;

import app.jalnenia.timeline.data.bean.User;
import app.jalnenia.timeline.mvp.BaseView;

/**
 * What LoginPresenter tells the login screen. The names are the screen's: onRequestSucceeded shows
 * the email error, onNetworkError the phone-number error, onRequestStart the code error and
 * onRequestEnd opens registration for a new account.
 */
public interface LoginView extends BaseView {
    void showUsers(List<User> users);

    void onRequestSucceeded();

    void onRequestStart();

    void onRequestEnd();

    void onNetworkError();

    void showResult(boolean success, String email);

    void showPasswordError();

    void onPinReset(boolean register);
}
