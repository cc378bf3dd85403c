package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s
import java.math.BigDecimal

/**
 * success has no default and must appear. code and message default to null.
 */
@s(generateAdapter = true)
public data class Edith2CreateResultCommonResult(
  @q_2(name = "success")
  public val success: Boolean,
  @q_2(name = "code")
  public val code: BigDecimal? = null,
  @q_2(name = "message")
  public val message: String? = null
)
