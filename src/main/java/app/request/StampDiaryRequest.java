/*
 * Gson request body carrying a single field serialized as cursorNextTime.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public final class StampDiaryRequest {
    @SerializedName("cursorNextTime")
    private final long cursorNextTime;

    /**
     * The only constructor fixes the cursor at 0, so every instance serializes the same value and
     * all instances are equal under equals.
     */
    public StampDiaryRequest() {
        this.cursorNextTime = 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof StampDiaryRequest) && this.cursorNextTime == ((StampDiaryRequest) obj).cursorNextTime;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.cursorNextTime);
    }

    @Override
    public final String toString() {
        return "StampDiaryRequest(cursorNextTime=" + this.cursorNextTime + ")";
    }
}
