/*
 * Gson-mapped holder for one uploadRecordId. No constructor or setter assigns it, so it stays 0
 * unless deserialization fills it. Equality, hash and text use only that id.
 */
package app.school.dto;

import com.google.gson.annotations.SerializedName;

public final class ShoesCutoutSubmitDto {

    @SerializedName("uploadRecordId")
    private long uploadRecordId;

    public final long getUploadRecordId() {
        return this.uploadRecordId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ShoesCutoutSubmitDto) && this.uploadRecordId == ((ShoesCutoutSubmitDto) obj).uploadRecordId;
    }

    public int hashCode() {
        return Long.hashCode(this.uploadRecordId);
    }

    public String toString() {
        return "ShoesCutoutSubmitDto(uploadRecordId=" + this.uploadRecordId + ')';
    }
}
