/*
 * Sends one aggregate request to the health data store under the caller's package name and hands
 * the suspended coroutine's continuation to ResponseCallbacks.wrap, which receives the reply.
 */
package com.samsung.android.sdk.health.data

import kotlinx.coroutines.CancellableContinuation
import com.samsung.android.sdk.health.data.data.AggregatedData
import com.samsung.android.sdk.health.data.request.AggregateRequest
import health.data.requests.ResponseCallbacks

class AggregateDataCall(val store: HealthDataStore, val request: AggregateRequest<*>, val continuation: CancellableContinuation<AggregatedData<*>>) : (IHealthDataStore) -> Unit {
    /**
     * No mapper is passed here, unlike the device lookups.
     */
    override fun invoke(dataStore: IHealthDataStore) =
            dataStore.aggregateData(store.packageName, request, ResponseCallbacks.wrap(continuation, null))
}
