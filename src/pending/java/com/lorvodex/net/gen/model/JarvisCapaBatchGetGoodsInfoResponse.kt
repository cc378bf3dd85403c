package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

@s(
  generateAdapter = true
)
/**
 * equals and hashCode compare the goodsList array by reference, not by its contents.
 */
data class JarvisCapaBatchGetGoodsInfoResponse(
  @param:q_2(name = "goods_list") val goodsList: Array<JarvisGoodsInfoDto>? = null
)
