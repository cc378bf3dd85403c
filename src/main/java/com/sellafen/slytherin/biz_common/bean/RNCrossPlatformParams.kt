/*
 * Gson-mapped callback payload with message, result and a nested Value; each field is nullable but
 * defaults to a non-null value.
 */
package com.sellafen.slytherin.biz_common.bean

import com.google.gson.annotations.SerializedName

data class RNCrossPlatformParams(
    @SerializedName("message")
    val message: String? = "",
    @SerializedName("result")
    val result: Int? = 0,
    @SerializedName("value")
    val value: Value? = Value()
)
