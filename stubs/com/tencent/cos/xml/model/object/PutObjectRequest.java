// Stands in for PutObjectRequest of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): puts a local file, a
// content Uri or bytes as one object.
package com.tencent.cos.xml.model.object;

import android.net.Uri;

import com.tencent.cos.xml.crypto.ObjectMetadata;
import com.tencent.cos.xml.model.CosXmlRequest;

public class PutObjectRequest extends CosXmlRequest {
    public final String srcPath;
    public final Uri uri;
    public final byte[] data;
    private ObjectMetadata metadata;

    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        super(bucket, cosPath);
        this.srcPath = srcPath;
        this.uri = null;
        this.data = null;
    }

    public PutObjectRequest(String bucket, String cosPath, Uri uri) {
        super(bucket, cosPath);
        this.srcPath = null;
        this.uri = uri;
        this.data = null;
    }

    public PutObjectRequest(String bucket, String cosPath, byte[] data) {
        super(bucket, cosPath);
        this.srcPath = null;
        this.uri = null;
        this.data = data;
    }

    public void setMetadata(ObjectMetadata metadata) {
        this.metadata = metadata;
    }
}
