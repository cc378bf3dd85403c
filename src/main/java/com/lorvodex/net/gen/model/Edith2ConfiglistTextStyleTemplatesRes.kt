/*
 * Response model in which the title_fonts array is required, while font_styles is optional and
 * defaults to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistTextStyleTemplatesRes(
  @Json(name = "title_fonts")
  val titleFonts: Array<Edith2ConfiglistTitleFonts>,
  @Json(name = "font_styles")
  val fontStyles: Array<Edith2MediaVideoFontDto>? = null
)
