package com.lorvodex.uploader.api

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps each batch item's progress (0.0 to 1.0) by file id; totalProgress() is their mean over the
 * whole batch, so items that have not reported count as 0.
 */
internal class ProgressHelper {
    private val progress = ConcurrentHashMap<String, Double>()

    @Volatile
    private var itemCount = 0

    fun resetByBatchParamsV2(params: BatchParamsV2) {
        progress.clear()
        itemCount = params.uploadables.size
        params.uploadables.forEach { put(it.fileId, 0.0) }
    }

    fun put(fileId: String?, value: Double) {
        progress[fileId ?: ""] = value
    }

    fun totalProgress(): Double = if (itemCount == 0) 0.0 else progress.values.sum() / itemCount
}
