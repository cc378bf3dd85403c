/*
 * Holds one JSON object's fields as nullable values that default to null. The numbers and the flag
 * are boxed types, so an absent key reads as null, not zero or false.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisCapaOneKeyFileDTO (

    @Json(name = "file_id")
    val fileId: String? = null,

    @Json(name = "index")
    val index: Int? = null,

    @Json(name = "start_time")
    val startTime: Int? = null,

    @Json(name = "end_time")
    val endTime: Int? = null,

    @Json(name = "type")
    val type: Int? = null,

    @Json(name = "is_highlight")
    val isHighlight: Boolean? = null
)
