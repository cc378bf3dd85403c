/*
 * Holds a benchmark's CPU cost and GPU result, and prints itself as JSON through Gson.
 */
package com.lorvodex.devicekit.benchmark

import androidx.annotation.Keep
import com.google.gson.Gson

@Keep
internal data class BenchResult(
        val cpuCost:Float,
        val gpuResult:String
) {
    override fun toString(): String  = Gson().toJson(this)
}
