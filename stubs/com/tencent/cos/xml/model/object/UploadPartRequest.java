// Stands in for UploadPartRequest of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): one part (a byte range of
// a local file) of a multipart upload.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

public class UploadPartRequest extends CosXmlRequest {
    private final int partNumber;
    public final String srcPath;
    public final long fileOffset;
    public final long fileContentLength;
    public final String uploadId;

    public UploadPartRequest(String bucket, String cosPath, int partNumber, String srcPath, long fileOffset,
                             long fileContentLength, String uploadId) {
        super(bucket, cosPath);
        this.partNumber = partNumber;
        this.srcPath = srcPath;
        this.fileOffset = fileOffset;
        this.fileContentLength = fileContentLength;
        this.uploadId = uploadId;
    }

    public int getPartNumber() {
        return partNumber;
    }
}
