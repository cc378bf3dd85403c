package logging

import app.canvas.support.MainThreadDispatcher

/**
 * Where a DSL render step runs: on the calling thread when sync render is on, at once when the
 * caller asks for the main thread and is on it, else posted to the main thread (so steps keep their
 * order; a step binds views, which only the main thread may touch).
 */
object WorkerDispatcher {
    @Volatile
    var syncRender: Boolean = false

    @JvmStatic
    fun useSyncRender(): Boolean = syncRender

    @JvmStatic
    fun execute(task: Runnable, runOnMain: Boolean) {
        when {
            useSyncRender() -> task.run()
            runOnMain -> MainThreadDispatcher.runOnUiThread(task, false)
            else -> MainThreadDispatcher.postToMainThread(task)
        }
    }
}
