// Stands in for InitiateMultipartUpload of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): a started multipart
// upload.
package com.tencent.cos.xml.model.tag;

public class InitiateMultipartUpload {
    public String bucket;
    public String key;
    public String uploadId;
}
