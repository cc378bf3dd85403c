/*
 * Request body with one integer that Gson serializes under the key type, set to 0 by the
 * no-argument constructor. Equality, hash and text all depend on that value alone.
 */
package app.connect3;

import com.google.gson.annotations.SerializedName;

public final class DisconnectRequest {
    @SerializedName("type")
    private final int type;

    public DisconnectRequest() {
        this(0);
    }

    public String toString() {
        return "DisconnectRequest(type=" + this.type + ")";
    }

    public DisconnectRequest(int type) {
        this.type = type;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof DisconnectRequest) && this.type == ((DisconnectRequest) obj).type;
    }

    public int hashCode() {
        return Integer.hashCode(this.type);
    }
}
