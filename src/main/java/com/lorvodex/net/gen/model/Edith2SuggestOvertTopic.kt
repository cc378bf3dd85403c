/*
 * Holds a suggested topic read from JSON: a string id, name and trace_info plus an integer rank,
 * each null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2SuggestOvertTopic(

    @Json(name = "id")
    val id: String? = null,

    @Json(name = "name")
    val name: String? = null,

    @Json(name = "rank")
    val rank: Int? = null,

    @Json(name = "trace_info")
    val traceInfo: String? = null
)
