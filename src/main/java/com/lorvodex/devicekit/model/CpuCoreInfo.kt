/*
 * Holds one CPU core's type, processor identifier and minimum and maximum frequency, which Gson
 * maps to and from the snake_case JSON keys set by each @SerializedName.
 */
package com.lorvodex.devicekit.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * CPU core info
 */
@Keep
class CpuCoreInfo {
    /**
     * 大核小核等处理器核心的类型
     */
    @SerializedName("core_part")
    var corePart: String? = null

    @SerializedName("core_process")    // 处理器对应的标识
    var coreProcess: String? = null


    /**
     * 核心对应的最大频率
     */
    @SerializedName("core_max_freq")
    var maxFreq: Int = 0

    /**
     * 核心对应的最小频率
     */
    @SerializedName("core_min_freq")
    var minFreq: Int = 0

    /**
     * Prints the Kotlin property names, not the JSON keys.
     */
    override fun toString(): String {
        return "CpuCoreInfo(coreProcess=$coreProcess, maxFreq=$maxFreq, minFreq=$minFreq, corePart=$corePart)"
    }
}
