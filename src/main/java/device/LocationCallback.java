package device;

/**
 * Gets a location result: a LocationInfo on success, a DeviceStatusResult on failure.
 */
public interface LocationCallback {
    void onFail(DeviceStatusResult deviceStatusResult);

    void onSuccess(LocationInfo locationInfo);
}
