// Stands in for QCloudServiceException of the Tencent Cloud core library (com.qcloud.cos:qcloud-foundation, not served): a failure
// the service answered with.
package com.tencent.qcloud.core.common;

public class QCloudServiceException extends Exception {
    private String errorCode;
    private String errorMessage;
    private int statusCode;

    public QCloudServiceException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
