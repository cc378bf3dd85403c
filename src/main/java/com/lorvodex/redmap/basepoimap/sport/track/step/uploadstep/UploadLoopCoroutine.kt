/*
 * Calls drainAndUpload every two seconds while queue.started is true, and waits one second after
 * an exception instead. started is checked only between rounds, so stop also cancels the job to
 * interrupt a delay or upload.
 */
package com.lorvodex.redmap.basepoimap.sport.track.step.uploadstep

import app.log.AppLog

import kotlinx.coroutines.delay

class UploadLoopCoroutine(private val queue: StepFrequencyUploadQueue) {
    suspend fun run() {
        while (queue.started.get()) {
            try {
                queue.drainAndUpload()
                delay(2000L)
            } catch (e: Exception) {
                AppLog.logError("StepFrequencyUploadQueue", "上传队列处理异常: " + e.message)
                delay(1000L)
            }
        }
    }
}
