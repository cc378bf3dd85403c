/*
 * Immutable pair of an integer status code and its text description, set once in the constructor
 * and only read afterwards.
 */
package app.device.status;

/**
 * 接入服务状态
 */
public final class DeviceStatus {
    private final int status;
    private final String desc;

    public DeviceStatus(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }
}
