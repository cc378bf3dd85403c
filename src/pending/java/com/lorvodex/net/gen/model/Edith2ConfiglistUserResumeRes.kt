package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s
import java.math.BigDecimal

/**
 * Neither field has a default, so the adapter rejects input that lacks either one.
 */
@s(generateAdapter = true)
public data class Edith2ConfiglistUserResumeRes(
  @q_2(name = "status")
  public val status: BigDecimal,
  @q_2(name = "review_resume_message")
  public val reviewResumeMessage: String
)
