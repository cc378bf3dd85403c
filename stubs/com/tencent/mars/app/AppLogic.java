// Stand-in for Tencent Mars' AppLogic (com.tencent.mars.app.AppLogic), which no registry serves:
// holds the app's callback that tells the long link its file path, account, version and device.
package com.tencent.mars.app;

public final class AppLogic {
    private static ICallBack callBack;

    private AppLogic() {
    }

    public static synchronized void setCallBack(ICallBack callBack) {
        AppLogic.callBack = callBack;
    }

    public static synchronized ICallBack getCallBack() {
        return callBack;
    }

    public interface ICallBack {
        String getAppFilePath();

        AccountInfo getAccountInfo();

        int getClientVersion();

        DeviceInfo getDeviceType();
    }

    public static class AccountInfo {
        public long uin;
        public String userName = "";

        public AccountInfo() {
        }

        public AccountInfo(long uin, String userName) {
            this.uin = uin;
            this.userName = userName;
        }
    }

    public static class DeviceInfo {
        public String devicename;
        public String devicetype;

        public DeviceInfo(String devicename, String devicetype) {
            this.devicename = devicename;
            this.devicetype = devicetype;
        }
    }
}
