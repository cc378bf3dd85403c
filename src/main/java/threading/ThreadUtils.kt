package threading

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock

/**
 * Posts work to the main thread, or runs it on one background worker thread.
 */
object ThreadUtils {
    val handler = Handler(Looper.getMainLooper())

    private val worker: Handler by lazy {
        Handler(HandlerThread("ThreadUtils-worker").apply { start() }.looper)
    }

    fun post(task: Runnable) {
        handler.post(task)
    }

    /**
     * Runs task on the worker thread; name tells the tasks apart in the worker's queue.
     */
    fun execute(name: String, task: () -> Unit) {
        worker.postAtTime(Runnable(task), name, SystemClock.uptimeMillis())
    }

    /**
     * Drops task from the worker's queue if it has not started yet.
     */
    fun cancel(task: Runnable) {
        worker.removeCallbacks(task)
    }
}
