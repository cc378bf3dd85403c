package com.lorvodex.redmap.basepoimap.sport.track.step.uploadstep

import androidx.camera.core.t

import kotlinx.coroutines.delay

class UploadLoopCoroutine(private val queue: StepFrequencyUploadQueue) {
    /**
     * Runs every 2 s while started is true. After an exception it waits 1 s and keeps looping.
     */
    suspend fun run() {
        while (queue.started.get()) {
            try {
                queue.drainAndUpload()
                delay(2000L)
            } catch (e: Exception) {
                t.d(e, StringBuilder("上传队列处理异常: "), "StepFrequencyUploadQueue")
                delay(1000L)
            }
        }
    }
}
