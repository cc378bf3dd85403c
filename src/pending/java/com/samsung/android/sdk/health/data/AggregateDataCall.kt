package com.samsung.android.sdk.health.data

import com.samsung.android.sdk.health.data.request.AggregateRequest
import health.data.requests.ResponseCallbacks

/**
 * Sends the aggregate request under the caller's package name. A null mapper is passed, so no
 * result conversion is supplied.
 */
class AggregateDataCall(val store: ResultSummary, val request: AggregateRequest, val continuation: BottomSheetDelegate<AggregatedData<*>>) : (IHealthDataStore) -> Unit {
    override fun invoke(dataStore: IHealthDataStore) =
            dataStore.aggregateData(store.packageName, request, ResponseCallbacks.wrap(continuation, null))
}
