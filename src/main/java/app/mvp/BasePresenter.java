/*
 * Keeps the attached view between attachView and detachView; getView returns null before attaching
 * and after detaching.
 */
package app.mvp;

public class BasePresenter<V extends MvpView2> implements MvpView<V>{
    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public final V getView() {
        return view;
    }
}
