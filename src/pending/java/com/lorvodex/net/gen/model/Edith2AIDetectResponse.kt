package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * A missing or null "goods_ids" key leaves goodsIds null.
 */
@JsonClass(generateAdapter = true)
data class Edith2AIDetectResponse(
    @Json(name = "goods_ids")
    val goodsIds: Array<String>? = null,
)
