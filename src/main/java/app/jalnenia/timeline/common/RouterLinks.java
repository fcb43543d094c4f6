/*
 * Builds router link URIs for in-app web pages and user screens through RouterUrls and groups them
 * in nested holder classes. Most URIs are parsed once in each class's static initializer, which
 * runs on that class's first use rather than when RouterLinks loads. The two legal-page links are
 * rebuilt on every call, because they read their target from string resources through a Context.
 */
package app.jalnenia.timeline.common;

import android.content.Context;
import android.net.Uri;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.router.RouterUrls;

public final class RouterLinks {

    public static final RouterLinks INSTANCE = new RouterLinks();

    private static final String placeholderLink;

    static {
        // A path-only link to "/none/none", built with buildUrl's second argument left at its
        // default; the other path-only links below are built the same way.
        placeholderLink = RouterUrls.buildUrl$default(RouterUrls.INSTANCE, "/none/none", null, 2, null);
    }

    private RouterLinks() {
    }

    public final String getPlaceholderLink() {
        return placeholderLink;
    }

    public static final class WebLinks {

        public static final WebLinks INSTANCE = new WebLinks();

        private static final Uri feedbackUri;
        private static final Uri autoRecordingUri;
        private static final Uri shareStoryUri;

        static {
            RouterUrls routerUrls = RouterUrls.INSTANCE;
            feedbackUri = Uri.parse(RouterUrls.buildUrl$default(routerUrls, "/web/feedback", null, 2, null));
            // The external page address goes into the "url" parameter of the route rather than
            // becoming the URI itself.
            autoRecordingUri = Uri.parse(routerUrls.buildUrlWithParam("/web/browser", "url", "https://www.app.example/auto-recording.html"));
            shareStoryUri = Uri.parse(routerUrls.buildUrlWithParam("/web/feeds_share_preview", "url", "https://www.app.example/share-story.html"));
        }

        private WebLinks() {
        }

        /**
         * Needs a Context to read the address resource, so unlike the static links it is parsed
         * again, giving a new Uri, on every call; getPrivacyPolicyUri works the same way with its
         * own resource.
         */
        public final Uri getUserAgreementUri(Context context) {
            RouterUrls routerUrls = RouterUrls.INSTANCE;
            String url = context.getString(R.string.user_agreement_url);
            Uri result = Uri.parse(routerUrls.buildUrlWithParam("/web/browser", "url", url));
            return result;
        }

        public final Uri getPrivacyPolicyUri(Context context) {
            RouterUrls routerUrls = RouterUrls.INSTANCE;
            String url = context.getString(R.string.privacy_policy_url);
            Uri result = Uri.parse(routerUrls.buildUrlWithParam("/web/browser", "url", url));
            return result;
        }

        public final Uri getAutoRecordingUri() {
            return autoRecordingUri;
        }

        public final Uri getFeedbackUri() {
            return feedbackUri;
        }

        public final Uri getShareStoryUri() {
            return shareStoryUri;
        }
    }

    public static final class UserLinks {

        public static final UserLinks INSTANCE = new UserLinks();

        private static final Uri loginUri0;
        private static final Uri loginUri1;
        private static final Uri buyVipUri;
        private static final Uri editAvatarUri;
        private static final Uri redeemUri;

        static {
            RouterUrls routerUrls = RouterUrls.INSTANCE;
            // The two login links differ only in ACCOUNT_TYPE, "0" or "1"; String.valueOf turns
            // the int into the parameter text.
            Uri result = Uri.parse(routerUrls.buildUrlWithParam("/user/login", "ACCOUNT_TYPE", String.valueOf(0)));
            loginUri0 = result;
            result = Uri.parse(routerUrls.buildUrlWithParam("/user/login", "ACCOUNT_TYPE", String.valueOf(1)));
            loginUri1 = result;
            result = Uri.parse(RouterUrls.buildUrl$default(routerUrls, "/user/buy_vip", null, 2, null));
            buyVipUri = result;
            result = Uri.parse(RouterUrls.buildUrl$default(routerUrls, "/user/edit_avatar", null, 2, null));
            editAvatarUri = result;
            result = Uri.parse(RouterUrls.buildUrl$default(routerUrls, "/user/redeem", null, 2, null));
            redeemUri = result;
        }

        private UserLinks() {
        }

        public final Uri getBuyVipUri() {
            return buyVipUri;
        }

        public final Uri getEditAvatarUri() {
            return editAvatarUri;
        }

        public final Uri getLoginUri1() {
            return loginUri1;
        }

        public final Uri getLoginUri0() {
            return loginUri0;
        }

        /**
         * Returns the same object as getLoginUri0, the ACCOUNT_TYPE 0 link.
         */
        public final Uri getLoginUri() {
            return loginUri0;
        }

        public final Uri getRedeemUri() {
            return redeemUri;
        }
    }
}
