/*
 * Gson-mapped pair of data and event key, both defaulting to empty strings.
 */
package com.sellafen.slytherin.biz_common.bean

import com.google.gson.annotations.SerializedName

data class Value(
    @SerializedName("data")
    val data: String? = "",
    @SerializedName("eventKey")
    val eventKey: String? = ""
)
