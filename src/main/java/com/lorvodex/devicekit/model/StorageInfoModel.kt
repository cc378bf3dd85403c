/*
 * Stores one Long storage size, serialized as storage_size and 0 until set.
 */
package com.lorvodex.devicekit.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 存储相关信息
 */
@Keep
class StorageInfoModel {
    /**
     * 当前存储大小
     */
    @SerializedName("storage_size")
    var storageSize: Long = 0

    /**
     * Shows the size as a raw number.
     */
    override fun toString(): String {
        return "StorageInfoModel(storageSize=$storageSize)"
    }


}
