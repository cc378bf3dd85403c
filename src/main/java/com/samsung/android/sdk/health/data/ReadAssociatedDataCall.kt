/*
 * Sends one associated-data read request under the caller's package name and hands the waiting
 * continuation to ResponseCallbacks.wrap with no mapper.
 */
package com.samsung.android.sdk.health.data

import kotlinx.coroutines.CancellableContinuation
import com.samsung.android.sdk.health.data.request.AssociatedReadRequest
import health.data.requests.ResponseCallbacks

class ReadAssociatedDataCall(val store: HealthDataStore, val request: AssociatedReadRequest, val continuation: CancellableContinuation<List<*>?>) : (IHealthDataStore) -> Unit {
    override fun invoke(dataStore: IHealthDataStore) {
        dataStore.readAssociatedData(store.packageName, request, ResponseCallbacks.wrap(continuation, null))
    }
}
