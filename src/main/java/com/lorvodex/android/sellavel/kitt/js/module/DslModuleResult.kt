/*
 * Pairs a status code with an optional message and result data, serialized as code, msg and data.
 */
package com.lorvodex.android.sellavel.kitt.js.module

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DslModuleResult(
    @SerializedName("code") val code: Int, @SerializedName(
        "msg"
    ) val msg: String = "", @SerializedName("data") val data: DslModuleResultData? = null
) {
}
