/*
 * Holds one per-method bridge rate entry mapped from JSON keys by Gson. The three threshold fields
 * are nullable and have no default, while invokeEventRate defaults to 1.0.
 */
package com.lorvodex.android.sellavel.dslswitch

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class JsbRateItem(
    @SerializedName("module_name")
    val moduleName: String = "",
    @SerializedName("method_name")
    val methodName: String = "",
    @SerializedName("api_cost_threshold")
    val costThreshold: Int?,
    @SerializedName("bridge_api_high_invoke_threshold")
    val invokeThreshold: Int?,
    @SerializedName("bridge_detect_period")
    val bridgeDetectPeriod: Long?,
    @SerializedName("invoke_event_rate")
    val invokeEventRate: Double = 1.0
)
