/*
 * Routing interceptor that lets a navigation continue whenever the stored user is logged in. For
 * logged-out users it interrupts the navigation if the postcard carries a true LOGIN_CHECK extra,
 * or if bit 2 is set in the route's extra flags, and otherwise lets it continue. init must run
 * before process, because process reads the context that init stores.
 */
package app.jalnenia.timeline.component.router.interceptor;

import android.content.Context;

import app.jalnenia.timeline.user.UserLoader;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import kotlin.jvm.internal.Intrinsics;

@Interceptor(priority = 0, name = "登录检查")
public final class CheckLoginInterceptor implements IInterceptor {
    /**
     * Stays null until init runs; process throws if it is still null.
     */
    private Context appContext;

    @Override
    public void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        appContext = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Intrinsics.checkNotNullParameter(postcard, "postcard");
        Intrinsics.checkNotNullParameter(callback, "callback");
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }
        if (UserLoader.Companion.getInstance(context).isLoggedIn()) {
            callback.onContinue(postcard);
        } else if (postcard.getExtras().containsKey("LOGIN_CHECK") && postcard.getExtras().getBoolean("LOGIN_CHECK")) {
            // Removing the key also strips it from the extras that LoginRedirectCallback copies
            // onto the login route, so that navigation is not gated again.
            postcard.getExtras().remove("LOGIN_CHECK");
            callback.onInterrupt(null);
        } else if ((postcard.getExtra() & 2) == 2) {
            // Routes flagged with extra bit 2 require a logged-in user
            callback.onInterrupt(null);
        } else {
            callback.onContinue(postcard);
        }
    }
}
