/*
 * Immutable result holding an error code, a reason string and a map of named DeviceStatus entries,
 * all fixed at construction.
 */
package app.device.status;

import java.util.HashMap;

/**
 * 当前设备是否可以使用相关功能
 */
public final class DeviceStatusResult {
    private final int errorCode;
    private final String reason;
    private final HashMap<String, DeviceStatus> deviceStatusMap;

    public DeviceStatusResult(int errorCode, String reason, HashMap<String, DeviceStatus> deviceStatusMap) {
        this.errorCode = errorCode;
        this.reason = reason;
        this.deviceStatusMap = deviceStatusMap;
    }

    /**
     * Returns the same map object passed to the constructor, so changes made through it are seen
     * by every holder of this result.
     */
    public HashMap<String, DeviceStatus> getDeviceStatusMap() {
        return deviceStatusMap;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getReason() {
        return reason;
    }
}
