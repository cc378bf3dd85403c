/*
 * Supplies the long-link layer with app identity, session host and login credentials. getAppInfo
 * takes the platform from the device-type lazy value only when that value has already been
 * computed, and otherwise from the cloud-saved device type, so building app info never forces the
 * lazy value. getSessionConfig reads the host from its own "longlink_setting" store. getLoginInfo
 * reads the current user id and session from AccountManager on every call.
 */
package app.bootstrap;

import app.log.AppLog;
import app.account3.AccountManager;
import app.device.DeviceType;
import app.longlink.send.LongLinkManager;
import app.storage.KeyValueStore;

import com.lorvodex.longlink.AppInfo;
import com.lorvodex.longlink.LoginInfo;

import kotlin.Lazy;

import java.util.List;

public final class LongLinkConfig extends LongLinkManager.AppEnvironment {
    @Override
    public final AppInfo getAppInfo() {
        AppInfo appInfo = new AppInfo();
        appInfo.appId = "sigmaApp";
        List<String> list = DeviceType.INSTANCE.getKNOWN_MODELS();
        StringBuilder sb = new StringBuilder();
        sb.append("getSavedDeviceType = deviceType = ");
        Lazy deviceTypeLazy = DeviceType.deviceTypeLazy;
        // isInitialized is checked first so that logging does not trigger the lazy computation;
        // until it has run, the log shows an empty device type.
        sb.append(deviceTypeLazy.isInitialized() ? (String) deviceTypeLazy.getValue() : "");
        sb.append("， kv = ");
        sb.append(KeyValueStore.getDefault().getString("key_device_type_from_cloud", "phone"));
        AppLog.logDebug("DeviceInfoContainer", sb.toString());
        // Example: if the lazy value is not yet computed and nothing is stored under the cloud
        // key, the platform is "phone".
        appInfo.platform = deviceTypeLazy.isInitialized() ? (String) deviceTypeLazy.getValue() : KeyValueStore.getDefault().getString("key_device_type_from_cloud", "phone");
        String deviceId = com.lorvodex.utils.core.DeviceUtils.getDeviceId();
        if (deviceId == null) {
            deviceId = "";
        }
        appInfo.deviceId = deviceId;
        return appInfo;
    }

    @Override
    public final app.longlink.send.LongLinkConfig getSessionConfig() {
        app.longlink.send.LongLinkConfig longLinkConfig = new app.longlink.send.LongLinkConfig();
        longLinkConfig.setHost(KeyValueStore.create("longlink_setting").getString("host", "apppush.example"));
        return longLinkConfig;
    }

    @Override
    public final LoginInfo getLoginInfo() {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUid(AccountManager.getUserId2());
        loginInfo.setSid(AccountManager.getSession2());
        loginInfo.setAuthType("common");
        loginInfo.setDomain("sigma");
        AppLog.logDebug("LongLinkHelper", "userId = " + AccountManager.getUserId2());
        return loginInfo;
    }
}
