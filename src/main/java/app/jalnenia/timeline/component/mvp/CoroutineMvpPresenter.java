/*
 * Base presenter that doubles as a coroutine scope on the main dispatcher, so coroutines launched
 * by a subclass use the context from getCoroutineContext. When the owning lifecycle reaches
 * ON_DESTROY, or detachView is called directly, the scope is cancelled before the base class
 * detaches the view.
 */
package app.jalnenia.timeline.component.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import app.mvp.BasePresenter;
import app.mvp.MvpView2;

public abstract class CoroutineMvpPresenter<V extends MvpView2> extends BasePresenter<V> implements LifecycleObserver, CoroutineScope {
    /**
     * One scope per presenter instance; once cancelled it stays cancelled, so the presenter cannot
     * run new coroutines after detachView.
     */
    private final CoroutineScope coroutineScope = CoroutineScopeKt.MainScope();

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.coroutineScope.getCoroutineContext();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void detachView() {
        // Cancel all coroutines started by this presenter before the view goes away.
        CoroutineScopeKt.cancel(this, null);
        super.detachView();
    }
}
