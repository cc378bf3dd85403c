// Stands in for VersionInfo of the Tencent COS XML SDK (com.qcloud.cos:cos-android, not served): the SDK's user agent.
package com.tencent.cos.xml.common;

public final class VersionInfo {
    private VersionInfo() {
    }

    public static String getUserAgent() {
        return "cos-android-sdk-stub";
    }
}
