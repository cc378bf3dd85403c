// Stands in for ObjectMetadata of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): an object's metadata.
package com.tencent.cos.xml.crypto;

public class ObjectMetadata {
    private String contentType;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
