/*
 * Gson target for the data of the GraphQL STS reply: a wrapper whose single uploadConfig field
 * holds the StsDigToken with the credentials.
 */
package app.jalnenia.timeline.oss;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class UploadConfig implements Serializable {
    /**
     * Null when the reply has no uploadConfig key. GraphqlStsCredentialProvider then fails with
     * failure3.
     */
    @com.google.gson.annotations.SerializedName("uploadConfig")
    private StsDigToken uploadConfig;

    public UploadConfig() {
        
    }

    public final StsDigToken getUploadConfig() {
        return this.uploadConfig;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UploadConfig) {
                UploadConfig that = (UploadConfig)other;
                // Equality depends only on the wrapped token, through StsDigToken.equals.
                if (Intrinsics.areEqual(this.uploadConfig, that.uploadConfig)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        StsDigToken value = this.uploadConfig;
        // The hash is the wrapped token's hash, or 0 when the token is null.
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "UploadConfig(uploadConfig=" + this.uploadConfig + ")";
    }
}
