/*
 * Asks the store for all devices of the given type from one manufacturer and resumes the waiting
 * coroutine with the response's device list. invoke forwards to callStore, which pairs the
 * continuation with the devicesOf mapper.
 */
package com.samsung.android.sdk.health.data

import kotlinx.coroutines.CancellableContinuation
import com.samsung.android.sdk.health.data.response.DeviceResponse
import health.data.requests.ResponseCallbacks
import java.util.function.Function

class GetDevicesByManufacturerCall(val store: HealthDataStore, val deviceType: Int, val manufacturer: String?
                                   , val continuation: CancellableContinuation<List<*>>) : (IHealthDataStore) -> Unit {
    override fun invoke(dataStore: IHealthDataStore) = callStore(dataStore)

    companion object {
        // Passes the whole list through, so no matches give an empty list, not null.
        private fun devicesOf(it: DeviceResponse): List<*> = it.deviceList

    }

    private fun callStore(dataStore: IHealthDataStore) {
        dataStore.getDevicesByManufacturer2(store.packageName, deviceType, manufacturer, ResponseCallbacks.wrap(continuation, Function(::devicesOf)))
    }

}
