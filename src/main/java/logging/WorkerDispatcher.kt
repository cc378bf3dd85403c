package logging

import app.canvas.support.MainThreadDispatcher
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Where a DSL render step runs: on the calling thread when sync render is on, on the main thread
 * when the caller asks for it, else on one background worker thread (so steps keep their order).
 */
object WorkerDispatcher {
    @Volatile
    var syncRender: Boolean = false

    private val worker: ExecutorService by lazy {
        Executors.newSingleThreadExecutor { r -> Thread(r, "dsl-render-worker") }
    }

    @JvmStatic
    fun useSyncRender(): Boolean = syncRender

    @JvmStatic
    fun execute(task: Runnable, runOnMain: Boolean) {
        when {
            useSyncRender() -> task.run()
            runOnMain -> MainThreadDispatcher.runOnUiThread(task, false)
            else -> worker.execute(task)
        }
    }
}
