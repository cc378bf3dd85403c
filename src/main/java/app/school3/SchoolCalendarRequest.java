/*
 * Gson request body with a single flag serialized as "needAll"; the no-argument constructor sets
 * it to false. equals, hashCode and toString depend on that flag alone, so two requests are equal
 * exactly when their flags match.
 */
package app.school3;

import com.google.gson.annotations.SerializedName;

public final class SchoolCalendarRequest {

    @SerializedName("needAll")
    private final boolean needAll;

    public SchoolCalendarRequest() {
        this(false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SchoolCalendarRequest)) {
            return false;
        }
        SchoolCalendarRequest schoolCalendarRequest = (SchoolCalendarRequest) obj;
        return this.needAll == schoolCalendarRequest.needAll;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.needAll);
    }

    @Override
    public final String toString() {
        return "SchoolCalendarRequest(needAll=" + this.needAll + ")";
    }

    public SchoolCalendarRequest(boolean needAll) {
        this.needAll = needAll;
    }
}
