/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.samsung.android.sdk.health.data.data.AggregatedData
import com.samsung.android.sdk.health.data.data.Change
import com.samsung.android.sdk.health.data.data.DataPoint
import com.samsung.android.sdk.health.data.error.ResolvablePlatformException
import com.samsung.android.sdk.health.data.permission.Permission
import com.samsung.android.sdk.health.data.request.AggregateRequest
import com.samsung.android.sdk.health.data.request.ChangedDataRequest
import com.samsung.android.sdk.health.data.request.DeleteDataRequest
import com.samsung.android.sdk.health.data.request.InsertDataRequest
import com.samsung.android.sdk.health.data.request.ReadDataRequest
import com.samsung.android.sdk.health.data.request.UpdateDataRequest
import com.samsung.android.sdk.health.data.response.DataResponse

/**
 * The store reaches the data through the Samsung Health app's service. Every call first connects to it; with no
 * Samsung Health app installed that fails with 3000 (resolvable: install it), and with the app present but its
 * service not reachable from here it fails with 3003 (resolvable: open the app), as the SDK reports them.
 */
class HealthDataStore(private val context: Context) {

    /** The calling app's package, under which the service answers its calls. */
    val packageName: String get() = context.packageName

    private fun connect(): Nothing {
        val installed = try {
            context.packageManager.getPackageInfo(SAMSUNG_HEALTH_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        if (!installed) throw ResolvablePlatformException(3000, "Samsung Health is not installed", true)
        throw ResolvablePlatformException(3003, "Samsung Health service is not connected", true)
    }

    suspend fun getGrantedPermissions(permissions: Set<Permission>): Set<Permission> = connect()

    suspend fun requestPermissions(permissions: Set<Permission>, activity: Activity): Set<Permission> = connect()

    suspend fun <T : DataPoint> readData(request: ReadDataRequest<T>): DataResponse<T> = connect()

    suspend fun <T> aggregateData(request: AggregateRequest<T>): DataResponse<AggregatedData<T>> = connect()

    suspend fun <T : DataPoint> readChanges(request: ChangedDataRequest<T>): DataResponse<Change<T>> = connect()

    suspend fun <T : DataPoint> insertData(request: InsertDataRequest<T>): Unit = connect()

    suspend fun <T : DataPoint> updateData(request: UpdateDataRequest<T>): Unit = connect()

    suspend fun deleteData(request: DeleteDataRequest): Unit = connect()

    private companion object {
        const val SAMSUNG_HEALTH_PACKAGE = "com.sec.android.app.shealth"
    }
}
