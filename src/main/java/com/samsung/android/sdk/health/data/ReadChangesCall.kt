/*
 * Sends one changed-data read request under the caller's package name and hands the waiting
 * continuation, typed for a DataResponse, to ResponseCallbacks.wrap with no mapper.
 */
package com.samsung.android.sdk.health.data

import kotlinx.coroutines.CancellableContinuation
import com.samsung.android.sdk.health.data.request.ChangedDataRequest
import com.samsung.android.sdk.health.data.response.DataResponse
import health.data.requests.ResponseCallbacks

class ReadChangesCall(val store: HealthDataStore, val request: ChangedDataRequest<*>, val continuation: CancellableContinuation<DataResponse<*>>) : (IHealthDataStore) -> Unit {
    override fun invoke(dataStore: IHealthDataStore) =
            dataStore.readChanges(store.packageName, request, ResponseCallbacks.wrap(continuation, null))
}
