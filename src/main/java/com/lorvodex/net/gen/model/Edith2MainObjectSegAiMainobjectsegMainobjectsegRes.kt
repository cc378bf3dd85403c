/*
 * Holds a response with a required numeric status and an optional array of results that defaults
 * to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
public data class Edith2MainObjectSegAiMainobjectsegMainobjectsegRes(
  @Json(
    name = "status",
  )
  public val status: BigDecimal,
  @Json(
    name = "result",
  )
  public val result: Array<Edith2MainObjectSegResult>? = null,
)
