/*
 * Holds the five values needed to sign a share SDK request and writes them into a parameter map.
 */
package app.sharesdk;

import com.lorvodex.xhssharesdk.XhsShareSdkTools;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public final class SdkRequestParams {
    public final String appSecret;
    public final String appVersion;
    public final String packageName;
    public final String sdkVersion;
    public final String timestamp;

    public SdkRequestParams(String str, String str2, String str3, String str4, String str5) {
        this.appSecret = str;
        this.packageName = str2;
        this.appVersion = str3;
        this.sdkVersion = str4;
        this.timestamp = str5;
    }

    public final void fillParams(HashMap<String, String> hashMap) throws NoSuchAlgorithmException {
        // The token hashes the package name, secret and timestamp joined with no separator, and
        // the secret itself never enters the map. The hash is computed before any put, so a
        // NoSuchAlgorithmException leaves the map unchanged.
        String md5 = XhsShareSdkTools.md5(this.packageName + this.appSecret + this.timestamp);
        hashMap.put("app_package", this.packageName);
        hashMap.put("timestamp", this.timestamp);
        hashMap.put("token", md5);
        hashMap.put("sdk_version", this.sdkVersion);
        hashMap.put("app_version", this.appVersion);
    }
}
