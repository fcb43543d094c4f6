/*
 * Coroutine-scoped presenter with a raw view type and no members of its own.
 */
package app.jalnenia.timeline.component.mvp.user;

import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter;

public final class FetchUserInfoPresenter extends CoroutineMvpPresenter {
}
