package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * images and redOfficialVerified have no default, so JSON must supply both.
 */
@s(generateAdapter = true)
data class Jarvisuser(
  @q_2(name = "images")
  val images: String,
  @q_2(name = "red_official_verified")
  val redOfficialVerified: Boolean,
  @q_2(name = "user_id")
  val userId: String? = null,
  @q_2(name = "nick_name")
  val nickName: String? = null
)
