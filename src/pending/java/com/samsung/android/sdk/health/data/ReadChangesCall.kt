package com.samsung.android.sdk.health.data

import com.samsung.android.sdk.health.data.request.ChangedDataRequest
import health.data.requests.ResponseCallbacks

/**
 * Forwards the changed-data request under the caller's package name with no result mapper.
 */
class ReadChangesCall(val store: ResultSummary, val request: ChangedDataRequest, val continuation: BottomSheetDelegate<ChangedData>) : (IHealthDataStore) -> Unit {
    override fun invoke(dataStore: IHealthDataStore) =
            dataStore.readChanges(store.packageName, request, ResponseCallbacks.wrap(continuation, null))
}
