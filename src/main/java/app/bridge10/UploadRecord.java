/*
 * Upload id plus the JSON array collecting that upload's per-file results.
 */
package app.bridge10;

import org.json.JSONArray;

public final class UploadRecord {
    public final JSONArray fileIds;
    public final String uploadId;

    public UploadRecord(String uploadId, JSONArray fileIds) {
        this.uploadId = uploadId;
        this.fileIds = fileIds;
    }
}
