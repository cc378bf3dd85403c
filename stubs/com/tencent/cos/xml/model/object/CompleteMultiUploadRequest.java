// Stands in for CompleteMultiUploadRequest of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): joins the
// uploaded parts (part number to ETag) into the object.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

import java.util.Map;
import java.util.TreeMap;

public class CompleteMultiUploadRequest extends CosXmlRequest {
    public final String uploadId;
    public final Map<Integer, String> partNumberAndETag;

    public CompleteMultiUploadRequest(String bucket, String cosPath, String uploadId, Map<Integer, String> partNumberAndETag) {
        super(bucket, cosPath);
        this.uploadId = uploadId;
        this.partNumberAndETag = partNumberAndETag == null ? new TreeMap<>() : new TreeMap<>(partNumberAndETag);
    }
}
