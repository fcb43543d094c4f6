package app.jalnenia.timeline.mvp;

import android.content.Context;

import app.jalnenia.timeline.util2.LoginGuard;

import h.c0.d.k_2;

public class BasePresenter<T extends BaseView> {

    private T rootView;
    /**
     * Starts empty for each presenter.
     */
    private g.b.f.a disposables = new g.b.f.a();

    public void attachView(T mRootView){
        k_2.f((Object)mRootView, "mRootView");
        this.rootView = mRootView;
    }

    public final boolean checkNetwork(Context context){
        k_2.f((Object)context, "context");

        // Passes the default for the second argument. When offline it shows a message, and it
        // returns the check result either way.
        boolean netWork = LoginGuard.isNetworkAvailable$default(LoginGuard.INSTANCE,context,false,2,null);
        if(!netWork){
            d.a.e.h.a.c(context, 2131755086,false,4,null);
        }
        return netWork;
    }

    public final T getRootView() {
        return rootView;
    }
}
