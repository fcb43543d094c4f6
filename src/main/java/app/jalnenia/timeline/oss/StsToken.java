/*
 * Gson target for the data of the STS service reply, mapping capitalized JSON keys such as
 * StatusCode and AccessKeyId to fields. StsCredentialProvider reads StatusCode first. With 200,
 * the access key ID, secret, security token and expiration are used. With any other value,
 * ErrorCode and ErrorMessage describe the failure.
 */
package app.jalnenia.timeline.oss;

import kotlin.jvm.internal.Intrinsics;

public final class StsToken {
    /**
     * A primitive int, so a reply without StatusCode leaves 0, which StsCredentialProvider treats
     * as failure.
     */
    @com.google.gson.annotations.SerializedName("StatusCode")
    private int statusCode;
    @com.google.gson.annotations.SerializedName("AccessKeyId")
    private String accessKeyId;
    @com.google.gson.annotations.SerializedName("AccessKeySecret")
    private String accessKeySecret;
    @com.google.gson.annotations.SerializedName("SecurityToken")
    private String securityToken;
    @com.google.gson.annotations.SerializedName("Expiration")
    private String expiration;
    /**
     * Filled only in failed replies, as far as StsCredentialProvider's use shows. It goes into the
     * error text together with ErrorMessage.
     */
    @com.google.gson.annotations.SerializedName("ErrorCode")
    private String errorCode;
    @com.google.gson.annotations.SerializedName("ErrorMessage")
    private String errorMessage;

    public final String getAccessKeyId() {
        return this.accessKeyId;
    }

    public final String getAccessKeySecret() {
        return this.accessKeySecret;
    }

    public final String getErrorCode() {
        return this.errorCode;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final String getExpiration() {
        return this.expiration;
    }

    /**
     * This is the STS token that StsCredentialProvider passes to OSSFederationToken as its third
     * argument.
     */
    public final String getSecurityToken() {
        return this.securityToken;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof StsToken) {
                StsToken that = (StsToken)other;
                // statusCode is compared as an int, and the six strings with null-safe checks.
                if (this.statusCode == that.statusCode && Intrinsics.areEqual(this.accessKeyId, that.accessKeyId) && Intrinsics.areEqual(this.accessKeySecret, that.accessKeySecret) && Intrinsics.areEqual(this.securityToken, that.securityToken) && Intrinsics.areEqual(this.expiration, that.expiration) && Intrinsics.areEqual(this.errorCode, that.errorCode) && Intrinsics.areEqual(this.errorMessage, that.errorMessage)) {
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
        // statusCode starts the fold; each string field then adds its hash, with null counting as
        // 0, and multiplies by 31.
        int result = this.statusCode * 31;
        String value = this.accessKeyId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.accessKeySecret;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.securityToken;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.expiration;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.errorCode;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.errorMessage;
        // For example, statusCode 1 with only errorMessage "a" set gives 31^6 + 97 = 887,503,681 +
        // 97 = 887,503,778.
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Every field is included, the secret and security token among them.
        return "StsToken(statusCode=" + this.statusCode + ", accessKeyId=" + this.accessKeyId + ", accessKeySecret=" + this.accessKeySecret + ", securityToken=" + this.securityToken + ", expiration=" + this.expiration + ", errorCode=" + this.errorCode + ", errorMessage=" + this.errorMessage + ")";
    }
}
