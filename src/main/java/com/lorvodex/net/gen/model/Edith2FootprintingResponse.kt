/*
 * Holds an optional array of Edith2LgsqBeatsModel entries, null when the beats key is absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2FootprintingResponse(
  @Json(name = "beats")
  public val beats: Array<Edith2LgsqBeatsModel>? = null
)
