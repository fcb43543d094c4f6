/*
 * View callbacks for showing and hiding a loading state and for reporting an error.
 */
package app.mvp.view;

import app.mvp.MvpView2;

public interface LoadingErrorView extends MvpView2 {
    void showLoading();
    void hideLoading();
    void showError(Throwable e);
}
