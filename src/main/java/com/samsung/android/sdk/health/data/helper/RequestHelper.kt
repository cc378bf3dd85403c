/*
 * Extension functions on HealthDataStore that turn a data type or aggregate operation into a store
 * call: each takes the request builder the type or operation exposes, hands it to the caller's
 * lambda, builds whatever builder the lambda returns and passes the request to the matching store
 * method. Insert, update and delete return nothing, while read, aggregate and readChange return
 * the store's DataResponse. The read and aggregate lambdas are optional and noinline, so they can
 * default to null; the others must always be given.
 */
package com.samsung.android.sdk.health.data.helper

import com.samsung.android.sdk.health.data.HealthDataStore
import com.samsung.android.sdk.health.data.data.AggregateOperation
import com.samsung.android.sdk.health.data.data.AggregatedData
import com.samsung.android.sdk.health.data.data.Change
import com.samsung.android.sdk.health.data.data.DataPoint
import com.samsung.android.sdk.health.data.request.AggregateRequest
import com.samsung.android.sdk.health.data.request.ChangedDataRequest
import com.samsung.android.sdk.health.data.request.DataType
import com.samsung.android.sdk.health.data.request.DeleteDataRequest
import com.samsung.android.sdk.health.data.request.InsertDataRequest
import com.samsung.android.sdk.health.data.request.ReadDataRequest
import com.samsung.android.sdk.health.data.request.UpdateDataRequest
import com.samsung.android.sdk.health.data.response.DataResponse

suspend inline fun <T : DataPoint> HealthDataStore.insert(type: DataType.Writeable<T>, builder:
    suspend (InsertDataRequest.BasicBuilder<T>) -> InsertDataRequest.BasicBuilder<T>) {
    // The builder the lambda returns, not necessarily the one it received, is the one built and
    // sent to insertData.
    val request = builder(type.insertDataRequestBuilder).build()
    insertData(request)
}

suspend inline fun <T : DataPoint> HealthDataStore.update(type: DataType.Writeable<T>, builder:
    suspend (UpdateDataRequest.BasicBuilder<T>) -> UpdateDataRequest.BasicBuilder<T>) {
    val request = builder(type.updateDataRequestBuilder).build()
    updateData(request)
}

suspend inline fun <T : DataPoint>  HealthDataStore.delete(type: DataType.Writeable<T>, builder:
    suspend (DeleteDataRequest.BasicBuilder) -> DeleteDataRequest.BasicBuilder) {
    // Unlike insert and update, the delete builder carries no T; T only limits which data types
    // are accepted.
    val request = builder(type.deleteDataRequestBuilder).build()
    deleteData(request)
}

// Without a builder, or when it returns null, a fresh default request builder is used
@Suppress("UNCHECKED_CAST")
suspend inline fun <T : DataPoint, S : ReadDataRequest.Builder<T>> HealthDataStore.read(type:
    DataType.Readable<T, S>, noinline builder: (suspend (S) -> S?)? = null): DataResponse<T> {
    // The lambda runs only when one is given; otherwise search is null.
    val search = builder?.invoke(type.readDataRequestBuilder)
    val request = (search ?: type.readDataRequestBuilder).build()
    // Only the ReadDataRequest class is checked at runtime; T is erased, which is why the
    // unchecked-cast warning is suppressed.
    return readData(request as ReadDataRequest<T>)
}

// Without a builder, or when it returns null, a fresh default request builder is used
suspend inline fun <T, S : AggregateRequest.Builder<T>> HealthDataStore.aggregate(aggregateOp: AggregateOperation<T, S>, noinline builder:
    (suspend (S) -> S?)? = null): DataResponse<AggregatedData<T>> {
    // The explicit S? keeps the builder's own type, so build() yields the request aggregateData
    // expects.
    val search: S? = builder?.invoke(aggregateOp.requestBuilder)
    val request = (search ?: aggregateOp.requestBuilder).build()
    return aggregateData(request)
}

suspend inline fun <T : DataPoint> HealthDataStore.readChange(type: DataType.ChangeReadable<T>,
    builder: suspend (ChangedDataRequest.BasicBuilder<T>) -> ChangedDataRequest.BasicBuilder<T>):
    DataResponse<Change<T>> {
    // The built change request goes to readChanges, whose response wraps each entry as a Change of
    // T.
    val request = builder(type.changedDataRequestBuilder).build()
    return readChanges(request)
}
