/*
 * View contract for the profile screen, fed a count and a text.
 */
package app.jalnenia.timeline.ui.module.main.profile;

import app.mvp.MvpView2;

public interface ProfileView extends MvpView2 {
    void setCount(int count);

    void setText(String text);
}
