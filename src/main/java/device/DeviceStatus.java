/*
 * Immutable pair of an int status and its description, both set only in the constructor.
 */
package device;

public final class DeviceStatus {
    private final String desc;
    private final int status;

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
