package com.lorvodex.rn.bridge.business

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 跨平台的事件
 * @param eventKey 事件的key
 * @param data 事件携带的数据
 */
@Keep
data class CrossPlatformEvent(
    @SerializedName("eventKey")
    val eventKey: String,
    @SerializedName("data")
    val data: String?
)
