/*
 * Holds the timing, version, size and error facts for one bundle update. Records live in a shared
 * map keyed by resource type, so the start, patch, finish and error handlers all find the same
 * record. Fields start at zero, empty or "0.0.0" and are filled in as the update moves along.
 */
package com.lorvodex.xhsreactnative.resource

import com.google.gson.Gson
import app.lookup.TaskExecutor
import app.selection.TaskRunnable
import webresource.WebResource
import java.util.concurrent.ConcurrentHashMap

class BundleRecord {
    var lastUsedTime: Long = 0
    var lastCheckTime: Long = 0
    var startTime: Long = 0
    var finishTime: Long = 0
    var lastLoadTime: Long = 0
    var patchStartTime: Long = 0
    var patchEndTime: Long = 0
    var lastUpdateTime: Long = 0
    var downloadEndTime: Long = 0
    var unzipStartTime: Long = 0
    var unzipEndTime: Long = 0
    var packageSize: Long = 0
    /**
     * 1 for a full download, 2 for a patch update.
     */
    var updateType: Int = 0
    var updateScene: Int = 0
    var targetVersion: String = ""
    var retryCount: Int = 1
    var launchSource: Int = 1
    var localVersion: String = "0.0.0"
    var remoteVersion: String = "0.0.0"
    var errorMessage: String = ""
    var status: String = ""
    /**
     * The update's extra facts as JSON, such as the download link it came from.
     */
    var extraInfo: String = ""
    val gson: Gson by lazy(GsonFactory)

    fun markUpdated() {
        lastUpdateTime = System.currentTimeMillis()
        // The update time is set before the record is handed to the background task, so the task
        // always sees the new stamp.
        TaskExecutor.execute(TaskRunnable(this, 23))
    }

    companion object {
        /**
         * Keyed by resourceType, so a later put for the same type replaces the earlier record.
         */
        val registry = ConcurrentHashMap<String, BundleRecord>()
    }

    object BundleLookup {
        fun find(resource: WebResource): BundleRecord? {
            return registry[resource.resourceType]
        }
    }

    private object GsonFactory : Function0<Gson> {
        override fun invoke(): Gson = Gson()
    }
}
