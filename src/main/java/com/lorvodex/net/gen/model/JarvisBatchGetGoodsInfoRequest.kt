/*
 * Carries goods IDs, serialized as good_ids, defaulting to null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisBatchGetGoodsInfoRequest(
    @Json(name = "good_ids")
    val goodIds: Array<String>? = null
)
