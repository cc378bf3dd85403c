package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass
import java.math.BigDecimal

/**
 * status has no default, so JSON without it cannot be parsed.
 */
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
