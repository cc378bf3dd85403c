/*
 * Holds the device's RAM size and the heap size available to the app as Long values, each 0 until
 * set.
 */
package com.lorvodex.devicekit.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 内存相关信息
 */
@Keep
class MemoryInfoModel {
    /**
     * 当前内存大小
     */
    @SerializedName("ram_size")
    var ramSize: Long = 0

    /**
     * 应用可用的内存大小
     */
    @SerializedName("java_heap_size")
    var javaHeapSize: Long = 0

    override fun toString(): String {
        return "MemoryInfoModel(ramSize=$ramSize, javaHeapSize=$javaHeapSize)"
    }


}
