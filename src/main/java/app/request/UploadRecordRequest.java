/*
 * Gson request body that carries one upload record id under the key uploadRecordId, with value
 * equality on that id.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public final class UploadRecordRequest {
    @SerializedName("uploadRecordId")
    private final long uploadRecordId;

    public UploadRecordRequest(long uploadRecordId) {
        this.uploadRecordId = uploadRecordId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Two requests are equal when their ids match, and hashCode uses Long.hashCode of the
            // same id, so equal requests hash alike.
            return (obj instanceof UploadRecordRequest) && this.uploadRecordId == ((UploadRecordRequest) obj).uploadRecordId;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.uploadRecordId);
    }

    @Override
    public final String toString() {
        return "ShoesCutoutResultRequest(uploadRecordId=" + this.uploadRecordId + ")";
    }
}
