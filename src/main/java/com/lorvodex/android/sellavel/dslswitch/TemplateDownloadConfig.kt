/*
 * Carries a template download switch read from JSON. It decides whether the current time lies
 * inside the switch's active window, and uses built-in bounds when the configured ones are
 * unusable.
 */
package com.lorvodex.android.sellavel.dslswitch

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import render.SafeNumberParser

@Keep
data class TemplateDownloadConfig(
    @SerializedName("reason")
    val reason: String = "",
    @SerializedName("time_range")
    val timeRange: Map<String, Long> = emptyMap(),
    @SerializedName("white")
    val white: List<String> = emptyList(),
    @SerializedName("dsl_js")
    val dslJs: DslJsInfo? = null,
    @SerializedName("url_biz")
    val urlBiz: Map<String, String> = emptyMap(),
    @SerializedName("templates")
    val templates: Map<String, List<FasterTemplateInfo>> = emptyMap()
) {

    /**
     * Builds a new list on each call, so callers may change it without affecting others.
     */
    fun getDefaultDownLoadBizPriority(): ArrayList<String> {
        return arrayListOf("search")
    }
    fun isInValidTimeRange(): Boolean {
        val now = System.currentTimeMillis()

        var rangeBegin = SafeNumberParser.safeToLong(0L, timeRange["begin"])
        var rangeEnd = SafeNumberParser.safeToLong(0L, timeRange["end"])
        // Fall back to a fixed window when the configured range is missing or invalid
        if (rangeBegin <= 0L || rangeEnd <= 0L) {
            rangeBegin = 1771236000000
            rangeEnd = 1771258500000
        }

        // The range includes both ends, and if begin exceeds end the range is empty, so this
        // returns false.
        val inValid = now in rangeBegin..rangeEnd
        return inValid
    }
}
