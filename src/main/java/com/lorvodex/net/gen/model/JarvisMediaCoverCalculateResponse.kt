/*
 * Carries an optional tip message and hit flag, read from the JSON keys tip_message and is_hit.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class JarvisMediaCoverCalculateResponse(
    @Json(name = "tip_message")
    val tipMessage: String? = null,
    @Json(name = "is_hit")
    val isHit: Boolean? = null
)
