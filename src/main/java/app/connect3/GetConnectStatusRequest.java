/*
 * Gson request body carrying a single type integer, which is 0 when built with no arguments. Two
 * requests are equal exactly when their type values match, and the hash comes from the same value.
 */
package app.connect3;

import com.google.gson.annotations.SerializedName;

public final class GetConnectStatusRequest {
    @SerializedName("type")
    private final int type;

    public GetConnectStatusRequest() {
        this(0);
    }

    public String toString() {
        return "GetConnectStatusRequest(type=" + this.type + ")";
    }

    public GetConnectStatusRequest(int type) {
        this.type = type;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof GetConnectStatusRequest) && this.type == ((GetConnectStatusRequest) obj).type;
    }

    public int hashCode() {
        return Integer.hashCode(this.type);
    }
}
