/*
 * Describes the whole CPU: its name, core count, 64-bit support, an overall frequency range and a
 * list of per-core CpuCoreInfo entries. Until set, cpuCoreCount defaults to 8 and support64 to
 * true, the frequencies start at 0, and cpuName and cpuCores start as null.
 */
package com.lorvodex.devicekit.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * CPU info model
 * CPU信息实体
 */
@Keep
class CpuInfoModel {
    /**
     * CPU名称
     */
    @SerializedName("cpu_name")
    var cpuName: String? = null

    /**
     * 当前设备的CPU有多少个核
     */
    @SerializedName("cpu_core_count")
    var cpuCoreCount = 8

    /**
     * 是否支持64位
     */
    @SerializedName("support_64")
    var support64 = true

    /**
     * 所有大核最小频率 处理器中最小的running状态下的频率
     */
    @SerializedName("min_freq")
    var minFreq = 0

    /**
     * 所有大核最大频率 处理器中最大的running状态下的频率
     */
    @SerializedName("max_freq")
    var maxFreq = 0


    /**
     * CPU每个核心的信息
     */
    @SerializedName("cpu_cores")
    var cpuCores: List<CpuCoreInfo>? = null

    /**
     * Each nested core prints through CpuCoreInfo.toString, so the whole list fits on one line.
     */
    override fun toString(): String {
        return "CpuInfoModel(cpuName=$cpuName, cpuCoreCount=$cpuCoreCount, support64=$support64, minFreq=$minFreq, maxFreq=$maxFreq, cpuCores=$cpuCores)"
    }
}
