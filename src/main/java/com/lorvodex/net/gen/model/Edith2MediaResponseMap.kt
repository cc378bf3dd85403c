/*
 * One key/value entry that pairs a nullable string key with a nested Edith2MediaResponse; both are
 * null by default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2MediaResponseMap(
    @param:Json(name = "key") val key: String? = null,
    @param:Json(name = "value") val value: Edith2MediaResponse? = null
) {
    override fun toString(): String = "Edith2MediaResponseMap(key=$key, value=$value)"
}
