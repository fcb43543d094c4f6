package app.jalnenia.timeline.ui.module.main.profile;

import lib.base.mvp.MvpView;

/**
 * Lets the presenter push a count and a text value to the profile screen.
 */
public interface ProfileView extends MvpView {
    void setCount(int count);

    void setText(String text);
}
