/*
 * Copies a BundleRecord's timing and status fields into a ClientProto.TimingInfo.Builder that
 * arrives as an untyped argument, as a builder callback for a tracking event.
 */
package app.reactnative.bundle

import app.proto2.ClientProto
import com.lorvodex.xhsreactnative.resource.BundleRecord

class ResourceStateBinder(val resource: BundleRecord) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Unit {
        val b = p as ClientProto.TimingInfo.Builder
        // The event code and ratio are the same for every record; only the fields below vary.
        b.eventCode = 1369
        b.ratio = (1.0f)
        b.lastUsedTime = resource.lastUsedTime
        b.lastCheckTime = resource.lastCheckTime
        b.startTime = resource.startTime
        b.finishTime = resource.finishTime
        b.lastLoadTime = resource.lastLoadTime
        b.retryCount = resource.retryCount
        b.patchStartTime = resource.patchStartTime
        b.patchEndTime = resource.patchEndTime
        b.launchSource = resource.launchSource
        // Nullable string fields are written as empty strings, so the builder never receives null.
        b.localVersion = resource.localVersion ?: ""
        b.remoteVersion = resource.remoteVersion ?: ""
        b.errorMessage = resource.errorMessage ?: ""
        b.status = resource.status ?: ""
        b.lastUpdateTime = resource.lastUpdateTime
        Unit
    }
}
