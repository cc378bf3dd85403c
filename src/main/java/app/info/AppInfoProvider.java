/*
 * Supplies device and session details to UploadConfig2.DeviceInfo. The user id is a fixed string.
 * The version code and device id come from utility providers. The channel and session id come from
 * AccountManager's getSession2 and getUserId2 respectively.
 */
package app.info;

import app.payload.UploadConfig2;

import app.account3.AccountManager;

import com.lorvodex.utils.core.DeviceIdentifier;
import com.lorvodex.utils.core.VersionCodeProvider;

public final class AppInfoProvider extends UploadConfig2.DeviceInfo {
    @Override
    public final String getUserId() {
        return "projectS";
    }

    @Override
    public final int getAppVersionCode() {
        return VersionCodeProvider.getVersionCode();
    }

    @Override
    public final String getDeviceId() {
        return DeviceIdentifier.getDeviceId();
    }

    @Override
    public final String getChannel() {
        return AccountManager.getSession2();
    }

    @Override
    public final String getSessionId() {
        return AccountManager.getUserId2();
    }
}
