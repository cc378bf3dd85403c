/*
 * One label lookup, pairing a type with a label ID (JSON type, label_id).
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisBatchGetLabelInfoRequestItem(
    @Json(name = "type")
    val type: String?,
    @Json(name = "label_id")
    val labelId: String?
)
