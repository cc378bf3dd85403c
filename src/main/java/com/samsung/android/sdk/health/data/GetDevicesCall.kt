/*
 * Asks the store for devices of the given type between the two bounds held in range and resumes
 * the waiting coroutine with the response's device list, using devicesOf as the mapper.
 */
package com.samsung.android.sdk.health.data

import kotlinx.coroutines.CancellableContinuation
import com.samsung.android.sdk.health.data.response.DeviceResponse
import health.data.requests.ResponseCallbacks

class GetDevicesCall(val store: HealthDataStore, val deviceType: Int, val range: Pair<Int?, Int?>
                     , val continuation: CancellableContinuation<List<*>>) : (IHealthDataStore) -> Unit {
    override fun invoke(dataStore: IHealthDataStore) = callStore(dataStore)

    companion object {
        private fun devicesOf(it: DeviceResponse): List<*> = it.deviceList

    }

    private fun callStore(dataStore: IHealthDataStore) {
        // Both halves of range must be non-null. A null first or second throws
        // NullPointerException before the store is called.
        dataStore.getDevices2(
                store.packageName, deviceType, range.first!!, range.second!!, ResponseCallbacks.wrap(continuation, ::devicesOf))
    }

}
