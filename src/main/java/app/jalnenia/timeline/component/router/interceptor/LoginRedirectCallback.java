/*
 * Navigation callback that forwards found, arrival and lost events to an optional wrapped
 * callback. On interruption it forwards that too when a wrapped callback exists. When none was
 * given, it instead builds the login route from the interrupted postcard's extras, adding the
 * referer and the interrupted path, and starts it from the stored activity.
 */
package app.jalnenia.timeline.component.router.interceptor;

import android.app.Activity;

import app.jalnenia.timeline.common.RouterLinks;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.jvm.internal.Intrinsics;

public final class LoginRedirectCallback implements NavigationCallback {
    private final Activity activity;
    /**
     * Optional. When it is null, found, arrival and lost events are dropped, and an interruption
     * triggers the login redirect.
     */
    private final NavigationCallback callback;
    /**
     * Passed to navigation together with the activity, so the login route is started for a result
     * that the activity receives under this code.
     */
    private final int requestCode;
    /**
     * May be null. It is sent unchanged as the LOGIN_REFER string extra of the login route.
     */
    private final String loginReferer;

    public LoginRedirectCallback(Activity activity, int requestCode, String loginReferer, NavigationCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.requestCode = requestCode;
        this.loginReferer = loginReferer;
        this.callback = callback;
    }

    @Override
    public void onArrival(Postcard postcard) {
        Intrinsics.checkNotNullParameter(postcard, "postcard");
        NavigationCallback navigationCallback = callback;
        if (navigationCallback != null) {
            navigationCallback.onArrival(postcard);
        }
    }

    @Override
    public void onFound(Postcard postcard) {
        Intrinsics.checkNotNullParameter(postcard, "postcard");
        NavigationCallback navigationCallback = callback;
        if (navigationCallback != null) {
            navigationCallback.onFound(postcard);
        }
    }

    @Override
    public void onInterrupt(Postcard postcard) {
        // Throws on a null postcard before either branch runs, since the redirect branch needs its
        // extras and path.
        Intrinsics.checkNotNullParameter(postcard, "postcard");
        if (callback == null) {
            // Without a custom callback, redirect to the login page and continue to the original path afterwards
            ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getLoginUri0())
                    .with(postcard.getExtras())
                    .withString("LOGIN_REFER", loginReferer)
                    .withString("AFTER_ACTION_PATH", postcard.getPath())
                    .navigation(activity, requestCode);
        } else {
            this.callback.onInterrupt(postcard);
        }
    }

    @Override
    public void onLost(Postcard postcard) {
        Intrinsics.checkNotNullParameter(postcard, "postcard");
        NavigationCallback navigationCallback = callback;
        if (navigationCallback != null) {
            navigationCallback.onLost(postcard);
        }
    }
}
