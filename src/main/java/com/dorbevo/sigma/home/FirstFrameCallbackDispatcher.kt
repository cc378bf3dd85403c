/*
 * Runs once the home screen's first frame is reached: it marks PendingCallbacks ready and posts
 * every deferred callback to the main handler, each wrapped in AlbumGuideTask.
 */
package com.dorbevo.sigma.home

import android.view.View
import app.log.AppLog
import app.router2.AlbumGuideTask
import app.router2.PendingCallbacks

class FirstFrameCallbackDispatcher(private val view: View) : Runnable {
    override fun run() {
        // The ready flag makes later runs no-ops, so only the first run dispatches.
        if (!PendingCallbacks.ready) {
            PendingCallbacks.ready = true
            val callbacks = PendingCallbacks.deferredTasks
            AppLog.logInfo("HomeLaunchObserver", "home first frame, dispatch ${callbacks.size} callbacks")
            // Copying before clearing lets the posting loop work from a fixed list.
            val tasks = callbacks.toList()
            callbacks.clear()
            tasks.forEach {
                // Each callback is posted wrapped in AlbumGuideTask with 0; a failed post is
                // logged and the remaining callbacks are still posted.
                try {
                    PendingCallbacks.mainHandler.post(AlbumGuideTask(0, it))
                } catch (ex: Exception) {
                    AppLog.logError("HomeLaunchObserver", "first frame dispatch error", ex)
                }
            }
        }
    }
}
