/*
 * Buffers step-frequency points in two concurrent queues and uploads them in batches through
 * StepTrackService. UploadLoopCoroutine calls drainAndUpload, which polls up to 20 points from
 * normalQueue and hands them to uploadPacks. Failed batches go to retryQueue and are moved back to
 * normalQueue after the next successful upload. started gates the loop and must already be true
 * when launchUploadLoop runs. stop clears started, cancels the loop, waits for it, then sends
 * everything left in both queues as one final request.
 */
package com.lorvodex.redmap.basepoimap.sport.track.step.uploadstep

import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

import app.log.AppLog

import app.state4.StepFrequencyPoint
import app.state4.StepFrequencyUploadRequest
import app.state4.StoreViewModel
import com.lorvodex.redmap.basepoimap.sport.track.step.StepTrackService

class StepFrequencyUploadQueue {
    val normalQueue = ConcurrentLinkedQueue<StepFrequencyPoint>()

    /**
     * Points from failed batches are never sent from here on their own. They wait until a later
     * upload succeeds and moves them back to normalQueue, or until stop sends them.
     */
    val retryQueue = ConcurrentLinkedQueue<StepFrequencyPoint>()
    /**
     * Running total of points the server accepted, used only in log messages.
     */
    private var uploadedCount = 0
    /**
     * uploadPacks casts store.value to StepTrackService inside its try block, so a wrong type
     * throws an exception that is caught there, and the batch is queued for retry.
     */
    private val serviceHolder = StoreViewModel()
    private val uploading = AtomicBoolean(false)
    val started = AtomicBoolean(false)
    private var job: Job? = null

    /**
     * With SupervisorJob, a failing child such as the loop does not cancel the scope, so stop can
     * still launch the final upload in it.
     */
    val scope = CoroutineScope(Dispatchers.IO.plus(SupervisorJob()))

    /** Launches the upload loop in scope; the caller has just flipped started to true. */
    fun launchUploadLoop() {
        job = scope.launch { UploadLoopCoroutine(this@StepFrequencyUploadQueue).run() }
    }

    suspend fun drainAndUpload() {
        // Returns early while a batch started by this method is still in flight.
        if (uploading.get()) return
        val fromQueue = mutableListOf<StepFrequencyPoint>().apply {
            if (normalQueue.isNotEmpty()) {
                AppLog.logDebug("StepFrequencyUploadQueue", "从 正常队列 获取数据")
                // Take at most 20 points per upload
                for (i in 0 until 20) {
                    val point = normalQueue.poll() ?: break
                    add(point)
                }
                if (isNotEmpty()){
                    AppLog.logDebug("StepFrequencyUploadQueue", "上传 ${this.size} 个步频数据点")
                }else{
                    AppLog.logDebug("StepFrequencyUploadQueue", "获取结果为空，返回")
                    return@apply
                }
            }else{
                AppLog.logDebug("StepFrequencyUploadQueue", "从 正常队列 获取数据; fromQueue is empty, return")
                return@apply
            }
        }
        // The apply block only fills the list; an empty result ends the call here, before
        // uploading is set.
        if (fromQueue.isEmpty()) return

        uploading.set(true)
        try {
            uploadPacks(fromQueue)
        } finally {
            // finally clears the flag even if the upload throws or the coroutine is cancelled.
            uploading.set(false)
        }
    }


    suspend fun uploadPacks(points: List<StepFrequencyPoint>) {
        try {
            AppLog.logDebug("StepFrequencyUploadQueue", "开始上传步频数据包: ${points.size}个点")
            val request = StepFrequencyUploadRequest(points)
            val payload = request
            (serviceHolder.store.value as StepTrackService)
                .uploadStepFrequencyPoints(payload)
                .catch { e ->
                    AppLog.logError("StepFrequencyUploadQueue", "步频数据上传异常: " + e.message)
                    // Errors raised inside the request Flow end up here rather than in the outer
                    // catch, so the batch is queued for retry.
                    retryQueue.addAll(points)
                }
                .collect { response ->
                    if (response.success) {
                        uploadedCount += points.size
                        System.currentTimeMillis()
                        AppLog.logDebug("StepFrequencyUploadQueue", "步频数据上传成功: " + points.size + "个点, 总计: " + uploadedCount)
                        // After a successful upload, move pending retries back to the normal queue
                        while (retryQueue.isNotEmpty()) {
                            // For example, if a 20-point batch succeeds while retryQueue holds 5
                            // points, those 5 go to the tail of normalQueue and ride in a later
                            // batch.
                            normalQueue.offer(retryQueue.poll())
                        }
                    } else {
                        AppLog.logError("StepFrequencyUploadQueue", "步频数据上传失败: ${response.msg}")
                        retryQueue.addAll(points)
                    }
                }
        } catch (e: Exception) {
            AppLog.logError("StepFrequencyUploadQueue", "步频数据上传异常: " + e.message)
            retryQueue.addAll(points)
        }
    }


    fun stop() {
        // getAndSet lets only the first of repeated stop calls continue; later calls log and
        // return.
        if (!started.getAndSet(false)) {
            AppLog.logDebug("StepFrequencyUploadQueue", "上传队列已停止")
            return
        }

        AppLog.logDebug("StepFrequencyUploadQueue", "停止步频上传队列")
        val loopJob = job
        loopJob?.cancel()
        job = null

        // 上传剩余数据
        scope.launch {
            // Wait for the cancelled loop to finish so an interrupted batch is already queued.
            loopJob?.join()
            // Both queues are drained into one list and sent as a single request, with no 20-point
            // limit.
            val remainingData = mutableListOf<StepFrequencyPoint>()
            while (normalQueue.isNotEmpty()) {
                normalQueue.poll()?.let { remainingData.add(it) }
            }

            while (retryQueue.isNotEmpty()) {
                retryQueue.poll()?.let { remainingData.add(it) }
            }

            if (remainingData.isNotEmpty()) {
                AppLog.logDebug("StepFrequencyUploadQueue", "上传剩余步频数据: ${remainingData.size}个点")
                uploadPacks(remainingData)
            }
        }
    }

}
