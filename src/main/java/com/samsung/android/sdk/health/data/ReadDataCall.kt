/*
 * Sends one read request under the caller's package name and hands the waiting continuation to
 * ResponseCallbacks.wrap with no mapper.
 */
package com.samsung.android.sdk.health.data

import kotlinx.coroutines.CancellableContinuation
import com.samsung.android.sdk.health.data.request.ReadDataRequest
import health.data.requests.ResponseCallbacks

class ReadDataCall(val store: HealthDataStore, val request: ReadDataRequest<*>, val continuation: CancellableContinuation<List<*>?>) : (IHealthDataStore) -> Unit {
    override fun invoke(dataStore: IHealthDataStore) =
            dataStore.readData(store.packageName, request, ResponseCallbacks.wrap(continuation, null))
}
