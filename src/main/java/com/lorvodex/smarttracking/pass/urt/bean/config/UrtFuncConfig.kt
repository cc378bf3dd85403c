/*
 * Mutable Gson-bound URT settings: an on/off flag, near-end and far-end queue lengths, and length
 * caps for all parameters together and for each one. Every parameter has a default, so Kotlin
 * emits a no-arg constructor, and Gson then keeps these defaults for any key missing from the
 * JSON.
 */
package com.lorvodex.smarttracking.pass.urt.bean.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class UrtFuncConfig(
    /**
     * urt功能开关
     */
    @SerializedName("urt_enable")
    var enabledUrt: Boolean = false,

    /**
     * urt尾部队列长度
     */
    @SerializedName("urt_queue_farend_len")
    var urtQueueFarEndLen: Int = 5,

    /**
     * urt头部队列长度
     */
    @SerializedName("urt_queue_nearend_len")
    var urtQueueNearEndLen: Int = 5,

    /**
     * Urt埋点所有参数的长度
     */
    @SerializedName("urt_params_all_len_limit")
    var urtParamsAllLenLimit: Int = 640,

    /**
     * 单个Urt参数的长度
     */
    @SerializedName("urt_param_item_len_limit")
    var urtParamItemLenLimit: Int = 128
)
