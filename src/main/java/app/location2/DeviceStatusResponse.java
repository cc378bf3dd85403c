/*
 * Carries the result of a device-status request: an error code, a reason text and a map from key
 * to DeviceStatus. All three are fixed by the constructor.
 */
package app.location2;

import java.util.HashMap;

/**
 * 设备状态信息的数据类。
 */
public final class DeviceStatusResponse {

    /**
     * 表示请求的错误代码。
     */
    private final int errorCode;

    /**
     * 请求失败的原因描述。
     */
    private final String reason;

    /**
     * 设备状态的映射，值为设备状态对象。
     */
    private final HashMap<String, DeviceStatus> deviceStatusMap;

    /**
     * The map is stored as given, without copying, and may be null.
     */
    public DeviceStatusResponse(int errorCode, String reason, HashMap<String, DeviceStatus> deviceStatusMap) {
        this.errorCode = errorCode;
        this.reason = reason;
        this.deviceStatusMap = deviceStatusMap;
    }

    /**
     * This returns the stored map itself, so entries a caller adds or removes are visible through
     * this response.
     */
    public final HashMap<String, DeviceStatus> getDeviceStatusMap() {
        return this.deviceStatusMap;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final String getReason() {
        return this.reason;
    }

}
