/*
 * Gson target for the uploadConfig object in the GraphQL STS reply, mapping seven JSON keys to
 * fields through @SerializedName. Only the access key ID, secret, token and expiration have
 * getters. GraphqlStsCredentialProvider copies those four into an OSSFederationToken. Region, path
 * and bucket are used only in equals, hashCode and toString. It is Serializable so it can travel
 * inside UploadConfig.
 */
package app.jalnenia.timeline.oss;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class StsDigToken implements Serializable {
    /**
     * A field whose key is missing from the JSON stays null, and the getters return that null
     * unchanged.
     */
    @com.google.gson.annotations.SerializedName("region")
    private String region;
    @com.google.gson.annotations.SerializedName("accessKeyId")
    private String accessKeyId;
    @com.google.gson.annotations.SerializedName("accessKeySecret")
    private String accessKeySecret;
    @com.google.gson.annotations.SerializedName("token")
    private String token;
    @com.google.gson.annotations.SerializedName("expiration")
    private String expiration;
    @com.google.gson.annotations.SerializedName("path")
    private String path;
    @com.google.gson.annotations.SerializedName("bucket")
    private String bucket;

    public final String getAccessKeyId() {
        return this.accessKeyId;
    }

    public final String getAccessKeySecret() {
        return this.accessKeySecret;
    }

    public final String getExpiration() {
        return this.expiration;
    }

    public final String getToken() {
        return this.token;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once, without comparing fields.
        if (this != other) {
            if (other instanceof StsDigToken) {
                StsDigToken that = (StsDigToken)other;
                // All seven fields are compared with null-safe checks, so two tokens that differ
                // only in bucket are unequal.
                if (Intrinsics.areEqual(this.region, that.region) && Intrinsics.areEqual(this.accessKeyId, that.accessKeyId) && Intrinsics.areEqual(this.accessKeySecret, that.accessKeySecret) && Intrinsics.areEqual(this.token, that.token) && Intrinsics.areEqual(this.expiration, that.expiration) && Intrinsics.areEqual(this.path, that.path) && Intrinsics.areEqual(this.bucket, that.bucket)) {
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
        String value = this.region;
        // Fields are folded in declaration order as result = (result + hash) * 31, with null
        // counting as 0.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.accessKeyId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.accessKeySecret;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.token;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.expiration;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.path;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.bucket;
        // The last field is added without the final multiply. If only bucket is "a", the result is
        // 97.
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Every field is included, the secret and token among them.
        return "StsDigToken(region=" + this.region + ", accessKeyId=" + this.accessKeyId + ", accessKeySecret=" + this.accessKeySecret + ", token=" + this.token + ", expiration=" + this.expiration + ", path=" + this.path + ", bucket=" + this.bucket + ")";
    }
}
