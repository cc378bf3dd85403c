// Stands in for CosXmlRequest of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): a request on one object of a
// bucket, with its headers.
package com.tencent.cos.xml.model;

import com.tencent.cos.xml.exception.CosXmlClientException;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CosXmlRequest {
    protected final String bucket;
    protected final String cosPath;
    protected final Map<String, String> requestHeaders = new LinkedHashMap<>();

    protected CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public void setRequestHeaders(String key, String value, boolean isUrlEncode) throws CosXmlClientException {
        if (key != null && value != null) {
            requestHeaders.put(key, value);
        }
    }
}
