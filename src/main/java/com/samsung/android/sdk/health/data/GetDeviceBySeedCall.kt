/*
 * Looks up a device of the given type by seed in the health data store and resumes the waiting
 * coroutine with one device or null. invoke only forwards to callStore. callStore sends the
 * package name, type and seed together with the continuation and a mapper, and the mapper reduces
 * the DeviceResponse to a single entry.
 */
package com.samsung.android.sdk.health.data

import kotlinx.coroutines.CancellableContinuation
import com.samsung.android.sdk.health.data.device.Device
import com.samsung.android.sdk.health.data.response.DeviceResponse
import health.data.requests.ResponseCallbacks
import java.util.function.Function

class GetDeviceBySeedCall(val store: HealthDataStore, val deviceType: Int, val seed: String?
                          , val continuation: CancellableContinuation<Device?>) : (IHealthDataStore) -> Unit {

    override fun invoke(dataStore: IHealthDataStore) = callStore(dataStore)

    companion object {
        // An empty list gives null. Otherwise only the first entry is kept, so a response with
        // three devices yields the first one.
        private fun firstDevice(deviceResponse: DeviceResponse): Device? {
            return if (deviceResponse.deviceList.isEmpty()) null else deviceResponse.deviceList[0] as Device

        }
    }

    private fun callStore(dataStore: IHealthDataStore) {
        val mapper = Function(::firstDevice)
        dataStore.getDeviceBySeed2(store.packageName, deviceType, seed, ResponseCallbacks.wrap(continuation, mapper))
    }

}
