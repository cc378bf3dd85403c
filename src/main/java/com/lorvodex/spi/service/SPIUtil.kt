/*
 * Moves service-lookup results and other tasks onto the right thread, using one main-thread
 * Handler and one single-thread worker pool. successCallback and errorCallback always post to the
 * main thread. There, the OnMainThread variants log in debug mode, then run each callback that
 * ServiceManager.spiCallbacks holds for the result's class name and alias, removing each after it
 * runs. Last they notify ServiceLoader's global listener. spiBeforeCall and spiAfterCall forward
 * to that same listener when one is set.
 */
package com.lorvodex.spi.service

import android.os.Handler
import android.os.Looper
import com.lorvodex.spi.service.base.SPICallback
import com.lorvodex.spi.service.data.ServiceErrorResult
import com.lorvodex.spi.service.data.ServiceResult
import app.logging.LogLevel
import app.logging.XLogger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object SPIUtil {

    /**
     * Having a single thread means worker tasks run one at a time in the order they were
     * submitted.
     */
    private val workPool: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Tasks posted through this handler run on the main thread in the order they were posted.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun errorCallbackOnMainThread(result: ServiceErrorResult) {
        if (ServiceLoader.getIsDebug()) {
            // 在调试模式下打印错误日志信息
            val logBlock: XLogger.LogEntry.() -> Unit = {
                level = LogLevel.ERROR
                tag = "SPI"
                message = "get service failed, service name = ${result.iClazzName}," +
                        "alias = ${result.alias}," +
                        "service instance = ${result.serviceImpl}," +
                        "errorMsg = ${result.throwable?.message}"
            }
            // The log entry is posted to the logger's own handler, so it is written later and may
            // appear after the callbacks below have run.
            XLogger.instance.handler.post { XLogger.instance.log(logBlock) }
        }

        // Callbacks are found by class name, then by alias; if either is missing, no per-service
        // callback runs, but the global listener below is still notified. Each callback is
        // one-shot: it is removed right after onError.
        ServiceManager.spiCallbacks[result.iClazzName]?.let { aliasMap ->
            aliasMap[result.alias]?.forEach {
                it?.apply {
                    onError(result) // 调用错误回调接口
                    ServiceManager.deleteSpiCallback(result.iClazzName, result.alias, this) // 删除回调接口引用
                }
            }
        }

        ServiceLoader.getSpiGlobalListener()?.onError(result) // 全局监听器错误回调
    }

    @JvmStatic
    fun postActionToMainThread(task: Runnable) {
        // On the main thread the task runs inline, before this method returns;
        // postActionToMainThreadAnyway always defers it instead.
        if (isMainThread()) {
            // 如果当前线程是主线程，直接运行任务
            task.run()
        } else {
            // 否则将任务提交到主线程 Handler 中执行
            mainHandler.post(task)
        }
    }

    fun successCallbackOnMainThread(result: ServiceResult) {
        if (ServiceLoader.getIsDebug()) {
            // 在调试模式下打印成功日志信息
            val logBlock: XLogger.LogEntry.() -> Unit = {
                level = LogLevel.INFO
                tag = "SPI"
                message = "get service success," +
                        "service name = ${result.iClazzName}, " +
                        "service alias  = ${result.alias}," +
                        "service instance = ${result.serviceImpl}"
            }
            XLogger.instance.handler.post { XLogger.instance.log(logBlock) }
        }

        ServiceManager.spiCallbacks[result.iClazzName]?.apply {
            // 将每个回调接口的 onSuccess 方法调用，并删除回调接口引用
            this[result.alias]?.forEach { it?.apply { onSuccess(result) }?.also { ServiceManager.deleteSpiCallback(result.iClazzName, result.alias, it) } }
        }

        ServiceLoader.getSpiGlobalListener()?.onSuccess(result) // 全局监听器成功回调
    }

    /**
     * 错误回调
     *
     * @param result 错误结果
     */
    @JvmStatic
    fun errorCallback(result: ServiceErrorResult) {
        // 将错误回调任务提交到主线程 Handler 中执行
        postActionToMainThreadAnyway(Runnable { errorCallbackOnMainThread(result) })
    }

    /**
     * 当前线程是否为主线程
     *
     * @return true 当前线程为主线程；false 当前线程不是主线程
     */
    @JvmStatic
    fun isMainThread(): Boolean {
        // Compares the current Thread object with the thread that owns the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().thread
    }

    /**
     * 强制将任务提交到主线程 Handler 中执行
     *
     * @param task 要执行的任务
     */
    @JvmStatic
    fun postActionToMainThreadAnyway(task: Runnable) {
        // The task is posted even when the caller is already on the main thread, so it runs only
        // after the current main-thread work finishes.
        mainHandler.post(task)
    }

    /**
     * 将任务提交到工作线程池中执行
     *
     * @param task 要执行的任务
     */
    @JvmStatic
    fun postActionToWorkThread(task: Runnable) {
        // The Future from submit is not kept, so an exception thrown by the task stays inside that
        // Future and is not reported here.
        workPool.submit(task)
    }

    /**
     * 将任务延迟一段时间后提交到主线程 Handler 中执行
     *
     * @param task 要执行的任务
     * @param delay 延迟时间（毫秒）
     */
    @JvmStatic
    fun postDelayActionToMainThread(task: Runnable, delay: Long) {
        // The task runs delay milliseconds from now, on the main thread.
        mainHandler.postDelayed(task, delay)
    }

    @JvmStatic
    fun spiAfterCall(iClazzName: String, alias: String) {
        // When no global listener is set, nothing happens.
        ServiceLoader.getSpiGlobalListener()?.apply {
            afterCall(iClazzName, alias)
        }
    }

    @JvmStatic
    fun spiBeforeCall(iClazzName: String, alias: String) {
        // When no global listener is set, nothing happens.
        ServiceLoader.getSpiGlobalListener()?.apply {
            beforeCall(iClazzName, alias)
        }
    }

    /**
     * 成功回调
     *
     * @param result 服务结果
     */
    @JvmStatic
    fun successCallback(result: ServiceResult) {
        // 将成功回调任务提交到主线程 Handler 中执行
        postActionToMainThreadAnyway(Runnable { successCallbackOnMainThread(result) })
    }
}
