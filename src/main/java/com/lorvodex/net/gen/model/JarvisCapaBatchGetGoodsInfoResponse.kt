/*
 * Wraps an optional array of goods entries under goods_list, null when the key is absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
  generateAdapter = true
)
data class JarvisCapaBatchGetGoodsInfoResponse(
  @param:Json(name = "goods_list") val goodsList: Array<JarvisGoodsInfoDto>? = null
)
