/*
 * Carries a scoring outcome: the overall device score and level, the CPU, general and memory part
 * scores, and a version number, all immutable constructor values that Gson reads under snake_case
 * keys.
 */
package com.lorvodex.devicekit.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 设备打分的结果
 */
@Keep
data class DeviceScoreResult(
    @SerializedName("device_score") val deviceScore: Double, // 手机打分
    @SerializedName("device_level") val deviceLevel: Int, // 手机等级
    @SerializedName("cpu_score") val cpuScore: Double, // cpu打分
    @SerializedName("general_score") val generalScore: Double, // 机型下限分
    @SerializedName("memory_score") val memoryScore: Double, // 内存打分
    @SerializedName("version") val version: Int) { // 版本号

        /**
         * Replaces the data class default output with a labelled, comma-separated line.
         */
        override fun toString(): String {
            return "deviceScore : $deviceScore, deviceLevel : $deviceLevel," +
                    "cpuScore : $cpuScore, generalScore: $generalScore, memoryScore: $memoryScore, version: $version"
        }
    }
