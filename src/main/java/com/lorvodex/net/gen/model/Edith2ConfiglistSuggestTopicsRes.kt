/*
 * Response body holding an optional array of suggested topics under the "topics" key.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistSuggestTopicsRes(
    @Json(name = "topics")
    val topics: Array<Edith2ConfiglistSuggestTopic>? = null,
)
