// Stands in for CosXmlServiceException of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): a failure the COS
// service answered with.
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudServiceException;

public class CosXmlServiceException extends QCloudServiceException {
    private final String httpMessage;

    public CosXmlServiceException(String httpMessage) {
        super(httpMessage);
        this.httpMessage = httpMessage;
    }

    public String getHttpMessage() {
        return httpMessage;
    }
}
