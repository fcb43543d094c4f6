/*
 * Immutable payment error value made of an int code and a non-null description, compared by both.
 */
package app.jalnenia.thirdparty.pay;

import kotlin.jvm.internal.Intrinsics;

public final class PayErrorInfo {
    private final int errorCode;
    private final String errorDesc;

    /**
     * A null errorDesc makes this throw.
     */
    public PayErrorInfo(int errorCode, String errorDesc) {
        Intrinsics.checkNotNullParameter(errorDesc, "errorDesc");
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final String getErrorDesc() {
        return this.errorDesc;
    }

    /**
     * Equal for the same instance, or another PayErrorInfo with the same code and an equal
     * description.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if ((other instanceof PayErrorInfo)) {
                if (this.errorCode != ((PayErrorInfo) other).errorCode) {
                    return false;
                }

                if (Intrinsics.areEqual(this.errorDesc, ((PayErrorInfo) other).errorDesc)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // 31 times the code plus the description hash, so equal objects share a hash; code 2 with
        // "x" gives 62 + 120 = 182.
        int result = this.errorCode * 0x1F;
        String desc = this.errorDesc;
        return result + (desc != null ? desc.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PayErrorInfo(errorCode=" + this.errorCode + ", errorDesc=" + this.errorDesc + ")";
    }
}
