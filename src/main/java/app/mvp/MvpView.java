/*
 * Declares attaching a view bounded by MvpView2; BasePresenter implements it.
 */
package app.mvp;

public interface MvpView<V extends MvpView2> {
    public void attachView(V view);
}
