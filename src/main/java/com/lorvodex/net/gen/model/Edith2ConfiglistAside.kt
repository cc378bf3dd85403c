/*
 * Holds one aside entry read from JSON: four nullable text fields and an optional topics array,
 * each null when its key is absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistAside (
    @Json(name = "speaker")
    val speaker: kotlin.String? = null,
    @Json(name = "profile")
    val profile: kotlin.String? = null,
    @Json(name = "frontend")
    val frontend: kotlin.String? = null,
    @Json(name = "backend")
    val backend: kotlin.String? = null,
    @Json(name = "topics")
    val topics: Array<Edith2ConfiglistTopicInfo>? = null
) {
}
