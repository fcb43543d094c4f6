/*
 * Fetches temporary OSS credentials for the upload SDK. It POSTs the UploadConfigQuery GraphQL
 * request to the given URL through the anonymous OkHttpClient. The JSON reply is parsed into
 * ApiResponse<UploadConfig>, and the access key ID, secret, token and expiration of the nested
 * StsDigToken become an OSSFederationToken. Every failure, whether from the network, the HTTP
 * status, parsing or missing data, reaches the SDK as a ClientException.
 */
package app.jalnenia.timeline.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import app.jalnenia.timeline.api.result.ApiResponse;
import app.jalnenia.timeline.graphql.UploadConfigQuery;
import app.jalnenia.timeline.network.client.AnonymousApiClient;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

public final class GraphqlStsCredentialProvider extends OSSFederationCredentialProvider {

    /**
     * The GraphQL URL that the request is posted to. OssClientManager passes
     * ApiEndpoint.getGraphqlUrl here.
     */
    private final String stsServiceUrl;
    private final Gson gson;

    public GraphqlStsCredentialProvider(String stsServiceUrl) {
        super();
        this.stsServiceUrl = stsServiceUrl;
        this.gson = new Gson();
    }

    /**
     * The caller checks response.body() for null first. checkNotNull throws if it is null anyway.
     */
    private ApiResponse<UploadConfig> parseStsResponse(Response response) throws java.io.IOException {
        Gson gson = this.gson;
        ResponseBody body = response.body();

        Intrinsics.checkNotNull(body);

        // The parameterized type makes Gson build an UploadConfig for the data field, instead of a
        // generic map. body.string() reads the whole body and closes it.
        return (ApiResponse) gson.fromJson(body.string(), $Gson$Types.newParameterizedTypeWithOwner(null, ApiResponse.class, UploadConfig.class));
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        try {
            // The request body is the composed query, sent as an application/json POST.
            Request request = new Request.Builder().url(this.stsServiceUrl).post(RequestBody.create((new UploadConfigQuery(null, 1, null)).composeRequestBody(), MediaType.get("application/json"))).build();
            // execute() blocks the calling thread until the STS reply arrives or fails.
            Response response = AnonymousApiClient.Companion.getInstance().getOkHttpClient().newCall(request).execute();

            // failure1, failure2 and failure3 show which check failed: isSuccessful() or body, parse result,
            // missing uploadConfig. All three leave wrapped in a ClientException.
            if (response.isSuccessful() && response.body() != null) {
                ApiResponse<UploadConfig> result = this.parseStsResponse(response);
                if (result != null && result.isSuccess()) {
                    // A successful envelope whose data has no uploadConfig key fails with
                    // failure3.
                    if(result.getData().getUploadConfig() == null) throw(new ClientException("Request sts service failure3"));
                    return new OSSFederationToken(result.getData().getUploadConfig().getAccessKeyId(), result.getData().getUploadConfig().getAccessKeySecret(), result.getData().getUploadConfig().getToken(), result.getData().getUploadConfig().getExpiration());
                } else {
                    // Reached both for an unparseable null result and for an envelope whose
                    // isSuccess() is false.
                    throw new IllegalStateException("Request sts service failure2");
                }
            } else {
                // The body is not read on this path, so it is closed here to release the
                // connection.
                response.close();
                throw new IllegalStateException("Request sts service failure1");
            }
        } catch (Exception e) {
            // Everything is wrapped here, including the ClientException from failure3, so the SDK
            // always gets a ClientException whose cause carries the real message.
            throw new ClientException((Throwable)e);
        }
    }
}
