// Stands in for CosXmlResult of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): the HTTP status, the object's
// address and the response headers.
package com.tencent.cos.xml.model;

import java.util.HashMap;
import java.util.Map;

public class CosXmlResult {
    public int httpCode;
    public String accessUrl;
    public final Map<String, String> headers = new HashMap<>();

    public String getHeader(String name) {
        return headers.get(name);
    }
}
