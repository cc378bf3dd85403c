/*
 * Creates a new dsl_unzip thread pool on each call and logs the outcome. Any throwable, including
 * one thrown by the success log itself, is caught by runCatching, logged through onFailure and
 * turned into a null result. SHARED exposes the object itself as a Function0.
 */
package com.lorvodex.android.sellavel.internal

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.threadpool3.JsMessageReceiver
import app.threadpool3.LightThreadPoolExecutor

object UnzipExecutorFactory : Function0<LightThreadPoolExecutor<Runnable>?> {
    val SHARED: Function0<LightThreadPoolExecutor<Runnable>?> = UnzipExecutorFactory

    override fun invoke(): LightThreadPoolExecutor<Runnable>? = runCatching {
        val pool = JsMessageReceiver.createPool(10, 10, 8, 128, "dsl_unzip")
        val logTask = DslLogger.DslInfoTask("UnifiedTemplateManager", null, ThreadPoolInitSuccessMessage)
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(logTask)
        } else {
            logTask.invoke()
        }
        pool
    }.onFailure { t ->
        val logTask = DslLogger.DslErrorTask("UnifiedTemplateManager", t, ThreadPoolInitFailureMessage)
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(logTask)
        } else {
            logTask.invoke()
        }
    }.getOrNull()

}
