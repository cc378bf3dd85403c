/*
 * Asks the store for the local device of the given type and resumes the waiting coroutine with a
 * non-null Device. invoke forwards to callStore, which pairs the continuation with firstDevice as
 * the mapper.
 */
package com.samsung.android.sdk.health.data

import kotlinx.coroutines.CancellableContinuation
import com.samsung.android.sdk.health.data.device.Device
import com.samsung.android.sdk.health.data.response.DeviceResponse
import health.data.requests.ResponseCallbacks
import java.util.function.Function

class GetLocalDeviceCall(val store: HealthDataStore, val deviceType: Int, val continuation: CancellableContinuation<Device>) : (IHealthDataStore) -> Unit {
    override fun invoke(dataStore: IHealthDataStore) = callStore(dataStore)

    companion object {
        // Requires at least one entry. An empty device list throws IndexOutOfBoundsException here,
        // and only index 0 is returned when there are several.
        private fun firstDevice(deviceResponse: DeviceResponse): Device {
            return deviceResponse.deviceList[0] as Device
        }
    }

    private fun callStore(dataStore: IHealthDataStore) {
        val mapper = Function(::firstDevice)
        dataStore.getLocalDevice2(store.packageName, deviceType, ResponseCallbacks.wrap(continuation, mapper))
    }

}
