/*
 * Request body with a single flag, isUserClick, which Gson serializes under that same name.
 * Equality, hash code and text form all depend only on that flag. The no-argument constructor sets
 * it to false.
 */
package app.callaren;

import com.google.gson.annotations.SerializedName;

public final class CallaRenNewTotalRequest {

    @SerializedName("isUserClick")
    private final boolean isUserClick;

    public CallaRenNewTotalRequest() {
        this(false);
    }

    public CallaRenNewTotalRequest(boolean isUserClick) {
        this.isUserClick = isUserClick;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallaRenNewTotalRequest)) {
            return false;
        }
        if (this.isUserClick != ((CallaRenNewTotalRequest) obj).isUserClick) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Consistent with equals: two requests with the same flag produce the same hash.
        return Boolean.hashCode(this.isUserClick);
    }

    public String toString() {
        return "CallaRenNewTotalRequest(isUserClick=" + this.isUserClick + ")";
    }
}
