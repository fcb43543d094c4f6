package app.jalnenia.timeline.network.interceptor;

import android.content.Context;
import android.content.pm.PackageManager;

import app.jalnenia.timeline.application.JalneniaApplication;
import app.jalnenia.timeline.data.db.AppPreferences;
import app.jalnenia.timeline.util2.Md5Util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each request of the REST API with the token that app_init or a login handed out: the
 * headers "Token", "timestamp" (seconds) and "sign", the MD5 of timestamp and token, and "Version",
 * the app's version name, by which the server offers a newer release.
 */
public final class SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String token = AppPreferences.INSTANCE.getToken();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Request request = chain.request().newBuilder()
                .header("Token", token)
                .header("timestamp", timestamp)
                .header("sign", Md5Util.INSTANCE.md5(timestamp + token))
                .header("Version", versionName())
                .build();
        return chain.proceed(request);
    }

    private static String versionName() {
        try {
            Context context = JalneniaApplication.getInstance();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
