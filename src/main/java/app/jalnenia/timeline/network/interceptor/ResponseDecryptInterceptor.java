package app.jalnenia.timeline.network.interceptor;

import app.jalnenia.timeline.common.RequestHeaderChecker;
import app.jalnenia.timeline.util2.AesCipher;

import java.io.IOException;
import java.security.GeneralSecurityException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Decrypts the body of each successful response with AesCipher into the JSON the converters read;
 * responses to requests marked "UnEncrypt: true" (file downloads) are passed on as they are.
 */
public final class ResponseDecryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null || RequestHeaderChecker.INSTANCE.isUnencrypted(request)) {
            return response;
        }
        try {
            String json = AesCipher.instance.decrypt(body.string());
            return response.newBuilder().body(ResponseBody.create(json, MediaType.get("application/json; charset=utf-8"))).build();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
