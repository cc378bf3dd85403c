/*
 * Groups the CPU, general device, memory and storage descriptions into one object that Gson writes
 * under the cpu_info, general_info, memory_info and storage_info keys, together with
 * classification_version, which defaults to 1. Every section starts as null, so callers fill only
 * the parts they collect.
 */
package com.lorvodex.devicekit.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 设备的评分信息
 */
@Keep
class DeviceScoreParamModel {
    /**
     * CPU相关的信息
     */
    @SerializedName("cpu_info")
    var cpuInfoModel: CpuInfoModel? = null

    /**
     * 当前的设备信息
     */
    @SerializedName("general_info")
    var generalDeviceModel: GeneralDeviceModel? = null

    /**
     * 当前手机的内存相关信息
     */
    @SerializedName("memory_info")
    var memoryInfoModel: MemoryInfoModel? = null


    /**
     * 当前磁盘存储信息
     */
    @SerializedName("storage_info")
    var storageInfoModel: StorageInfoModel? = null

    /**
     * 打分模型的版本信息
     */
    @SerializedName("classification_version")
    var classificationVersion: Int = 1

    /**
     * Each section prints through its own toString, or as null when unset.
     */
    override fun toString(): String {
        return "DeviceScoreParamModel(cpuInfoModel=$cpuInfoModel, generalDeviceModel=$generalDeviceModel, memoryInfoModel=$memoryInfoModel, storageInfoModel=$storageInfoModel, classificationVersion=$classificationVersion)"
    }


}
