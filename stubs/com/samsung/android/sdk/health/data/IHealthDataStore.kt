/*
 * Stand-in for the Samsung Health Data SDK's link to the Samsung Health service (com.samsung.android.sdk.health.data,
 * not served by any registry): the calls the SDK's request classes make on it. Only the Samsung Health app answers
 * them; this host has none, so nothing implements it here.
 */
package com.samsung.android.sdk.health.data

import android.content.Intent
import com.samsung.android.sdk.health.data.internal.CompletableCallback
import com.samsung.android.sdk.health.data.request.AggregateRequest
import com.samsung.android.sdk.health.data.request.AssociatedReadRequest
import com.samsung.android.sdk.health.data.request.ChangedDataRequest
import com.samsung.android.sdk.health.data.request.DeleteDataRequest
import com.samsung.android.sdk.health.data.request.InsertDataRequest
import com.samsung.android.sdk.health.data.request.ReadDataRequest
import com.samsung.android.sdk.health.data.request.UpdateDataRequest

interface IHealthDataStore {

    /** Receives the service's answer to one call: its result, or the error it failed with. */
    interface ResultCallback {
        fun onResult(result: Any?)
        fun onError(error: Throwable)
    }

    fun getDevice2(packageName: String, deviceType: Int, deviceKey: String?, callback: ResultCallback)
    fun getDeviceBySeed2(packageName: String, deviceType: Int, seed: String?, callback: ResultCallback)
    fun getDevices2(packageName: String, deviceType: Int, from: Int, to: Int, callback: ResultCallback)
    fun getDevicesByManufacturer2(packageName: String, deviceType: Int, manufacturer: String?, callback: ResultCallback)
    fun getDevicesByModel2(packageName: String, deviceType: Int, model: String?, callback: ResultCallback)
    fun getLocalDevice2(packageName: String, deviceType: Int, callback: ResultCallback)
    fun getGrantedPermissions(packageName: String, permissions: List<*>, callback: ResultCallback)

    /** Gives the service's permission screen when the user still has to grant some, or null. */
    fun requestPermissions(packageName: String, permissions: List<*>, callback: ResultCallback): Intent?
    fun readData(packageName: String, request: ReadDataRequest<*>, callback: ResultCallback)
    fun readAssociatedData(packageName: String, request: AssociatedReadRequest, callback: ResultCallback)
    fun readChanges(packageName: String, request: ChangedDataRequest<*>, callback: ResultCallback)
    fun aggregateData(packageName: String, request: AggregateRequest<*>, callback: ResultCallback)
    fun insertData(packageName: String, request: InsertDataRequest<*>, callback: CompletableCallback)
    fun updateData(packageName: String, request: UpdateDataRequest<*>, callback: CompletableCallback)
    fun deleteData(packageName: String, request: DeleteDataRequest, callback: CompletableCallback)
}
