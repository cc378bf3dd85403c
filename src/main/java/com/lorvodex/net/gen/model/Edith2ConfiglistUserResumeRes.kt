/*
 * Holds a decoded response with a numeric status and a review message, both required by its
 * adapter.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
public data class Edith2ConfiglistUserResumeRes(
  @Json(name = "status")
  public val status: BigDecimal,
  @Json(name = "review_resume_message")
  public val reviewResumeMessage: String
)
