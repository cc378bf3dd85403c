/*
 * Debounces style cache inspections on the IO dispatcher. Each schedule call cancels the previous
 * job and takes a new generation number. A finished inspection is delivered only if it is still
 * the newest, the monitor is not stopped, and the result differs from the last one delivered.
 * cancel stops the monitor for good.
 */
package com.dorbevo.sigma.home

import androidx.lifecycle.LifecycleCoroutineScope
import app.home.RefreshCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File

/**
 * 高德地图当前界面的样式缓存检测管理类
 * */
class AmapStyleCacheMonitor(
    file: File,
    private val inspector: suspend () -> AmapStyleCacheInspector.InspectionResult,
    private val onResult: (AmapStyleCacheInspector.InspectionResult) -> Unit,
    private val lifecycleScope: LifecycleCoroutineScope
) {
    val styleKeys = setOf(
        "YOUR_AMAP_STYLE_ID" + "1sdk_1010.amapstyle",
        "YOUR_AMAP_STYLE_ID" + "0.amapstyle"
    )
    /**
     * Guards generation, stopped, scheduledJob, pendingTask and lastResult, which are touched both
     * by callers and by the IO coroutine.
     */
    private val lock = Any()
    private var generation = 0L
    private var stopped = false
    private var scheduledJob: Job? = null
    private var pendingTask: RefreshCallback? = null
    private var lastResult: AmapStyleCacheInspector.InspectionResult? = null

    fun scheduleInspection(delayMillis: Long) {
        synchronized(lock) {
            if (stopped) return
            scheduledJob?.cancel()
            val scheduledGeneration = ++generation
            // Launched in the owner's lifecycle scope, so a pending inspection ends with it.
            scheduledJob = lifecycleScope.launch(Dispatchers.IO) {
                delay(delayMillis)
                val result = inspector()
                val shouldNotify = synchronized(lock) {
                    // For example, two schedule calls give generations 1 and 2; if the first job's
                    // inspector still finishes, 1 != 2 and its result is dropped.
                    if (stopped || scheduledGeneration != generation || result == lastResult) false
                    else { lastResult = result; true }
                }
                // onResult runs outside the lock, on the IO dispatcher.
                if (shouldNotify) onResult(result)
            }
        }
    }

    fun cancel() {
        val task: RefreshCallback?
        val job: Job?
        synchronized(lock) {
            if (stopped) return
            stopped = true
            // Bumping generation also rejects a result from a job that is already past its delay
            // when cancel runs.
            generation++
            task = pendingTask
            job = scheduledJob
            pendingTask = null
            scheduledJob = null
        }
        // The job cancellation and the callback both run after the lock is released.
        job?.cancel()
        task?.onRefresh()
    }
}
