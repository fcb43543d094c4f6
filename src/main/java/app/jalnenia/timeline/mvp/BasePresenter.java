/*
 * Base for presenters that keep a view of type T, set through attachView, and offers a network
 * check that shows a toast when no network is available. getRootView returns null until attachView
 * has been called, and attachView throws on a null view.
 */
package app.jalnenia.timeline.mvp;

import app.jalnenia.timeline.R;
import android.content.Context;

import app.jalnenia.timeline.util2.LoginGuard;

import app.ui.toast.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

public class BasePresenter<T extends BaseView> {

    private T rootView;

    public void attachView(T mRootView){
        Intrinsics.checkNotNullParameter((Object)mRootView, "mRootView");
        this.rootView = mRootView;
    }

    public final boolean checkNetwork(Context context){
        Intrinsics.checkNotNullParameter((Object)context, "context");

        boolean netWork = LoginGuard.isNetworkAvailable(context, false);
        if(!netWork){
            ToastUtils.showStringResDefaults(context, R.string.network_unavailable,false,4,null);
        }
        return netWork;
    }

    public final T getRootView() {
        return rootView;
    }
}
