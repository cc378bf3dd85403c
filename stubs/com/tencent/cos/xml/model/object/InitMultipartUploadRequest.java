// Stands in for InitMultipartUploadRequest of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): starts a
// multipart upload of one object.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

public class InitMultipartUploadRequest extends CosXmlRequest {
    public InitMultipartUploadRequest(String bucket, String cosPath) {
        super(bucket, cosPath);
    }
}
