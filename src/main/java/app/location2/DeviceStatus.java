/*
 * Pairs an int status code with a text description. Both are set once by the constructor and read
 * through getters.
 */
package app.location2;

/**
 * 表示设备状态的类
 */
public final class DeviceStatus {
    /**
     * 设备的状态码.
     */
    private final int status;

    /**
     * 设备状态的描述信息.
     */
    private final String desc;

    public DeviceStatus(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final int getStatus() {
        return this.status;
    }
}
