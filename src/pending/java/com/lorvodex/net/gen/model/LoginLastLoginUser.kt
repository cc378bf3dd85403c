package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * The JSON key "userId" is camelCase. All properties default to null.
 */
@s(generateAdapter = true)
data class LoginLastLoginUser(
  @q_2(name = "userId")
  val userId: String? = null,
  @q_2(name = "nickname")
  val nickname: String? = null,
  @q_2(name = "avatar")
  val avatar: String? = null
)
