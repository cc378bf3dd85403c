/*
 * Immutable holder of an error code, a reason and a map of DeviceStatus by string key, as passed
 * to LocationCallback.onFail.
 */
package device;

import java.util.HashMap;

public final class DeviceStatusResult {
    private final HashMap<String, DeviceStatus> deviceStatusMap;
    private final int errorCode;
    private final String reason;

    public DeviceStatusResult(int errorCode, String reason, HashMap<String, DeviceStatus> hashMap) {
        this.errorCode = errorCode;
        this.reason = reason;
        // The caller's map is stored as the same instance and the getter returns it, so later
        // changes through either reference are seen by both.
        this.deviceStatusMap = hashMap;
    }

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
