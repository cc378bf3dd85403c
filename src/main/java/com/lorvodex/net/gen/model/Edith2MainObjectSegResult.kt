/*
 * Key and value pair carrying a nested segment value; both are optional and null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2MainObjectSegResult(
    @Json(name = "key") val key: String? = null,
    @Json(name = "value") val value: Edith2MainObjectSegValue? = null,
)
