/*
 * Moves work between threads. runInBackground wraps a block in a DevViewTask and submits it to a
 * private BackgroundExecutor. postToMainThread and runOnUiThread put Runnables on the main Looper
 * through a Handler that is created on first use. runOnUiThread also logs through DslLogger.info,
 * which calls back into runInBackground while logging is enabled.
 */
package app.canvas.support

import android.os.Handler
import android.os.Looper
import app.router2.DevViewTask

/**
 * 提供主线程切换和后台线程执行的能力
 */
object MainThreadDispatcher {
    
    /**
     * Volatile so that the double-checked creation in postToMainThreadDelayed makes the new
     * Handler visible to other threads.
     */
    @Volatile
    var mainHandler: Handler? = null
    
    // 后台执行器：用于在后台处理任务
    private val executor = BackgroundExecutor(1, false)
    
    /**
     * 在后台线程执行任务
     * 
     * @param block 后台任务
     */
    @JvmStatic
    fun runInBackground(block: () -> Unit) {
        try {
            // Only a failure to submit the task is caught here, and it is printed without reaching
            // the caller.
            executor.execute(DevViewTask(4, block))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
    
    /**
     * 判断当前是否在主线程
     */
    internal fun isMainThread(): Boolean {
        return Looper.getMainLooper().thread === Thread.currentThread()
    }
    
    /**
     * 切换到主线程执行任务
     * 
     * @param runnable 要执行的任务
     * @param delay 延迟时间（毫秒），0表示立即执行
     */
    internal fun postToMainThreadDelayed(runnable: Runnable, delay: Long) {
        // 延迟初始化 mainHandler
        if (mainHandler == null) {
            synchronized(MainThreadDispatcher::class.java) {
                // The second check inside the lock stops two racing threads from each creating a
                // Handler.
                if (mainHandler == null) {
                    mainHandler = Handler(Looper.getMainLooper())
                }
            }
        }
        // A delay of zero or less posts the runnable without delay.
        if (delay > 0) {
            mainHandler?.postDelayed(runnable, delay)
        } else {
            mainHandler?.post(runnable)
        }
    }

    @JvmStatic
    fun postToMainThread(runnable: Runnable) {
        postToMainThreadDelayed(runnable, 0)
    }
    
    /**
     * 如果当前是主线程，立即执行；否则切换到主线程执行
     */
    fun runOnUiThread(runnable: Runnable, asyncEnable: Boolean) {
        val isOnUi = isMainThread()
        DslLogger.info("runOnUiThreadImmediately") {
            "isOnUi=$isOnUi asyncEnable=$asyncEnable"
        }
        if (isOnUi) {
            // On the main thread the runnable runs synchronously, before runOnUiThread returns.
            runnable.run()
        } else {
            postToMainThreadDelayed(runnable, 0)
        }
    }
}
