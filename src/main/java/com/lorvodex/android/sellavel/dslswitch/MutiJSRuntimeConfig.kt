/*
 * Gson-mapped switch for multiple JS runtimes: off by default, requiring DeviceLevel.HIGH's value
 * unless configured, with an empty per-business map list by default.
 */
package com.lorvodex.android.sellavel.dslswitch

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import devicelevel.DeviceLevel

@Keep
data class MutiJSRuntimeConfig(
    @SerializedName("enable")
    val enable: Boolean = false,
    @SerializedName("require_min_device_level")
    val minDeviceLevel: Int = DeviceLevel.HIGH.value,
    @SerializedName("biz_js_runtime_list")
    val bizJsRuntimeList: List<HashMap<String, Long>> = emptyList()
)
