// Stands in for CosXmlClientException of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): a client-side failure
// with its ClientErrorCode's code.
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public CosXmlClientException(int errorCode, Throwable cause) {
        super(cause.toString(), cause);
        this.errorCode = errorCode;
    }
}
