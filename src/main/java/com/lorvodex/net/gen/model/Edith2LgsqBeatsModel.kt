/*
 * Holds one beat entry read from JSON: a Double time and an Int beat, both optional.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2LgsqBeatsModel(
  @Json(
    name = "time",
  )
  public val time: Double? = null,
  @Json(
    name = "beat",
  )
  public val beat: Int? = null,
)
