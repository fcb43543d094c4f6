/*
 * Navigates with a login check. navigationWithCheckLogin sets LOGIN_CHECK to true on the Postcard,
 * then starts navigation through a LoginRedirectCallback that holds the activity, request code,
 * referer and the caller's callback. The $default variant fills in null for the referer when mask
 * bit 4 is set and for the callback when bit 8 is set.
 */
package app.jalnenia.timeline.router;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

import app.jalnenia.timeline.component.router.interceptor.LoginRedirectCallback;

import kotlin.jvm.internal.Intrinsics;

public final class LoginNavigationKt {
    public static final void navigationWithCheckLogin(Postcard postcard, Activity activity, int requestCode,
                                                      String loginReferer,
                                                      final NavigationCallback callback) {
        Intrinsics.checkNotNullParameter(postcard, "$this$navigationWithCheckLogin");
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The flag is set before navigation() so that it travels with the postcard when navigation
        // starts.
        postcard.withBoolean("LOGIN_CHECK", true);
        postcard.navigation(activity, requestCode, new LoginRedirectCallback(activity, requestCode, loginReferer, callback));
    }

    public static /* synthetic */ void navigationWithCheckLogin$default(Postcard postcard, Activity activity, int requestCode, String str, NavigationCallback navigationCallback, int mask, Object obj)
    {
        if ((mask & 4) != 0)
        {
            str = null;
        }
        if ((mask & 8) != 0)
        {
            navigationCallback = null;
        }
        navigationWithCheckLogin(postcard, activity, requestCode, str, navigationCallback);
    }
}
