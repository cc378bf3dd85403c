// Stands in for ClientErrorCode of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): the SDK's client-side
// error codes.
package com.tencent.cos.xml.common;

public enum ClientErrorCode {
    INVALID_ARGUMENT(10000),
    INTERNAL_ERROR(10001),
    BAD_REQUEST(10002),
    USER_CANCELLED(30000),
    UNKNOWN(-10000);

    private final int code;

    ClientErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
