/*
 * Looks up a device of the given type by deviceKey and resumes the waiting coroutine with one
 * device or null. invoke forwards to callStore. callStore passes the package name, type, key and
 * continuation to the store, with firstDevice as the reply mapper.
 */
package com.samsung.android.sdk.health.data

import kotlinx.coroutines.CancellableContinuation
import com.samsung.android.sdk.health.data.device.Device
import com.samsung.android.sdk.health.data.response.DeviceResponse
import health.data.requests.ResponseCallbacks

class GetDeviceCall(val store: HealthDataStore, val deviceType: Int, val deviceKey: String?
                    , val continuation: CancellableContinuation<Device?>) : (IHealthDataStore) -> Unit {
    override fun invoke(dataStore: IHealthDataStore) = callStore(dataStore)

    companion object {
        // Returns null for an empty device list. For a non-empty list it casts and returns only
        // index 0, and any later entries are dropped.
        private fun firstDevice(deviceResponse: DeviceResponse): Device? {
            return if (deviceResponse.deviceList.isEmpty()) null else deviceResponse.deviceList[0] as Device

        }
    }

    private fun callStore(dataStore: IHealthDataStore) {
        dataStore.getDevice2(
                store.packageName, deviceType, deviceKey, ResponseCallbacks.wrap(continuation, ::firstDevice))
    }
}
