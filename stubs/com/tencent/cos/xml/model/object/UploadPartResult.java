// Stands in for UploadPartResult of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): the stored part's ETag.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlResult;

public class UploadPartResult extends CosXmlResult {
    public String eTag;
}
