/*
 * Fetches temporary OSS credentials for the authenticated upload client. It sends a GET to the
 * user's STS service URL through the authenticated OkHttpClient. The JSON is parsed into
 * ApiResponse<StsToken>. A StatusCode of 200 gives an OSSFederationToken; any other code gives an
 * error carrying the server's code and message. All failures reach the SDK wrapped in a
 * ClientException.
 */
package app.jalnenia.timeline.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import app.jalnenia.timeline.api.result.ApiResponse;
import app.jalnenia.timeline.network.client.AuthenticatedApiClient;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class StsCredentialProvider extends OSSFederationCredentialProvider {
    
    private final String stsServiceUrl;
    private final Gson gson;
    
    public StsCredentialProvider(String stsServiceUrl) {
        super();
        this.stsServiceUrl = stsServiceUrl;
        this.gson = new Gson();
    }
    
    /**
     * The caller checks response.body() for null first. checkNotNull throws if it is null anyway.
     */
    private ApiResponse<StsToken> parseStsResponse(Response response) throws java.io.IOException {
        Gson gson = this.gson;
        ResponseBody body = response.body();
        
        Intrinsics.checkNotNull(body);
        
        // The parameterized type makes Gson fill data with a StsToken. body.string() reads the
        // whole body and closes it.
        return (ApiResponse)gson.fromJson(body.string(), $Gson$Types.newParameterizedTypeWithOwner(null, ApiResponse.class, StsToken.class));
    }
    
    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        try {
            // No method or body is set, so the request is a plain GET.
            Request request = (new Request.Builder()).url(stsServiceUrl).build();

            // execute() blocks the SDK's calling thread until the reply arrives or fails.
            Response response = AuthenticatedApiClient.Companion.getInstance().getOkHttpClient().newCall(request).execute();
            
            // A false isSuccessful() and a missing body fail with the same message, so the message cannot
            // tell them apart.
            if (response.isSuccessful() && response.body() != null) {
                ApiResponse<StsToken> result = this.parseStsResponse(response);
                if (result != null && result.isSuccess()) {
                    StsToken token = result.getData();
                    // There are two layers of status: isSuccess for the envelope and StatusCode
                    // for the STS result. A successful envelope with a StatusCode of 403 still
                    // fails. A missing StatusCode leaves 0, which also fails.
                    if (token.getStatusCode() != 200) {
                        // Produces text such as "ErrorCode: X| ErrorMessage: Y". The catch below
                        // wraps this exception in another ClientException.
                        throw new ClientException("ErrorCode: " + token.getErrorCode() + "| ErrorMessage: " + token.getErrorMessage());
                    } else {
                        return new OSSFederationToken(token.getAccessKeyId(), token.getAccessKeySecret(), token.getSecurityToken(), token.getExpiration());
                    }
                } else {
                    // Covers both a null parse result and an envelope whose isSuccess() is false.
                    throw new IllegalStateException("Request sts service failure");
                }
            } else {
                // The body is not read on this path, so it is closed to free the connection.
                response.close();
                throw new IllegalStateException("Request sts service failure");
            }
        } catch (Exception e) {
            // The original error, including the status-code ClientException, becomes the cause of
            // the exception the SDK receives.
            throw new ClientException((Throwable)e);
        }
    }
}
