package app.jalnenia.timeline.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.google.gson.Gson;

import app.jalnenia.timeline.api.result.ApiResponse;
import app.jalnenia.timeline.graphql.UploadConfigQuery;
import app.jalnenia.timeline.network.client.AnonymousApiClient;

import kotlin.jvm.internal.Intrinsics;

import i.b0;
import i.c0;
import i.d0;
import i.e0;
import i.x;

/**
 * Gets OSS federation credentials from the uploadConfig field of an UploadConfigQuery response,
 * through the OkHttp client of the AnonymousApiClient singleton.
 */
public final class GraphqlStsCredentialProvider extends OSSFederationCredentialProvider {

    private final String stsServiceUrl;
    private final Gson gson;

    public GraphqlStsCredentialProvider(String stsServiceUrl) {
        super();
        this.stsServiceUrl = stsServiceUrl;
        this.gson = new Gson();
    }

    /**
     * The caller checks response.b() for null first. checkNotNull throws if it is null anyway.
     */
    private ApiResponse<UploadConfig> parseStsResponse(d0 response) {
        Gson gson = this.gson;
        e0 body = response.b();

        Intrinsics.checkNotNull(body);

        return (ApiResponse) gson.j(body.string(), com.google.gson.internal.b_2.o(null, ApiResponse.class, UploadConfig.class));
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        try {
            // The body is the query's default request body, sent as application/json.
            b0 request = new b0.a().p(this.stsServiceUrl).k(c0.Companion.g((new UploadConfigQuery(null, 1, null)).composeDefaultRequestBody(), x.c.a("application/json"))).b();
            d0 response = AnonymousApiClient.Companion.getInstance().getOkHttpClient().a(request).W();

            // failure1, failure2 and failure3 show which check failed: S() or body, parse result,
            // missing uploadConfig. All three leave wrapped in a ClientException.
            if (response.S() && response.b() != null) {
                ApiResponse<UploadConfig> result = this.parseStsResponse(response);
                if (result != null && result.isSuccess()) {
                    if(result.getData().getUploadConfig() == null) throw(new ClientException("Request sts service failure3"));
                    // token goes in the slot that StsCredentialProvider fills with
                    // getSecurityToken.
                    return new OSSFederationToken(result.getData().getUploadConfig().getAccessKeyId(), result.getData().getUploadConfig().getAccessKeySecret(), result.getData().getUploadConfig().getToken(), result.getData().getUploadConfig().getExpiration());
                } else {
                    throw new IllegalStateException("Request sts service failure2");
                }
            } else {
                throw new IllegalStateException("Request sts service failure1");
            }
        } catch (Exception e) {
            throw new ClientException((Throwable)e);
        }
    }
}
