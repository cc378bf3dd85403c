/*
 * Immutable request body for unbinding a third-party account that Gson serialises with one field,
 * thirdType, which the no-argument constructor always sets to 1. Equality and hashing compare only
 * that field.
 */
package app.account2;

import com.google.gson.annotations.SerializedName;

public final class ThirdPartyUnbindRequest {
    @SerializedName(value="thirdType")
    private final int thirdType;

    public String toString() {
        return "ThirdPartyUnbindRequest(thirdType=" + this.thirdType + ')';
    }

    public int hashCode() {
        return Integer.hashCode(this.thirdType);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThirdPartyUnbindRequest)) {
            return false;
        }
        if (this.thirdType != ((ThirdPartyUnbindRequest)other).thirdType) {
            return false;
        }
        return true;
    }

    public ThirdPartyUnbindRequest() {
        this.thirdType = 1;
    }
}
