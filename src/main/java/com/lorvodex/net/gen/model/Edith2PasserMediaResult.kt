/*
 * Pairs an optional string key with an optional Edith2PasserMediaValue; both default to null when
 * absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2PasserMediaResult (
    @Json(name = "key")
    val key: String? = null,
    @Json(name = "value")
    val value: Edith2PasserMediaValue? = null
)
