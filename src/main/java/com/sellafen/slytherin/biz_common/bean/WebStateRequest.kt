/*
 * Gson-mapped web page state report whose JSON keys are set by SerializedName, so code is written
 * as error_code and errmsg as error_info.
 */
package com.sellafen.slytherin.biz_common.bean

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Each instance gets a fresh random UUID session id unless one is passed in; startTime has no
 * SerializedName, so Gson uses the property name as its key.
 */
data class WebStateRequest (
    @SerializedName("source")
    var source: String = "h5",
    @SerializedName("error_code")
    var code: String? = null,
    @SerializedName("error_info")
    var errmsg: String? = null,
    @SerializedName("url_path")
    var urlPath: String = "",
    @SerializedName("host")
    var host: String = "",
    @SerializedName("session_id")
    var sessionId: String = UUID.randomUUID().toString(),
    @SerializedName("is_available")
    var isAvailable: Boolean = false,
    @SerializedName("network_type")
    var networkType: String? = null,
    @SerializedName("duration")
    var duration: Int = 0,
    var startTime: Long = 0
)
