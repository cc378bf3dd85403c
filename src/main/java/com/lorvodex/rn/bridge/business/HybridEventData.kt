package com.lorvodex.rn.bridge.business

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * ReactNative 端需要遵循的回调协议
 */
@Keep
data class HybridEventData(
    @SerializedName("value")
    val value: Any?,
    @SerializedName("result")
    val result: Int = 0,
    @SerializedName("message")
    val message: String = "success"
)
