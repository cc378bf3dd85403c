/*
 * Carries the list of goods IDs, which is null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2AIDetectResponse(
    @Json(name = "goods_ids")
    val goodsIds: Array<String>? = null,
)
