package com.dorbevo.sigma.connect.samsung.sync

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import app.log.AppLog

/**
 * Delivers progress snapshots on the Android main thread.
 */
class MainThreadSyncDispatcher : SyncStateListener {

    private val gson: Gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onStateChanged(state: SyncProgressSnapshot) {
        // Serialization and logging share one try, so a Gson error never reaches the caller.
        val dispatchOnMainThread = Runnable {
            try {
                val json = gson.toJson(state)
                if (!json.isNullOrBlank()) {
                    AppLog.logInfo(TAG, "onStateChanged: $json")
                }
            } catch (_: Throwable) {
                // Failures while delivering are ignored.
            }
        }
        // Run directly on the main thread, otherwise post to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the snapshot is handled before onStateChanged returns. From any
            // other thread it is posted and handled later.
            dispatchOnMainThread.run()
        } else {
            mainHandler.post(dispatchOnMainThread)
        }
    }

    private companion object {
        private const val TAG = "[Samsung]SamsungHealth MainThreadSyncDispatcher"
    }
}
