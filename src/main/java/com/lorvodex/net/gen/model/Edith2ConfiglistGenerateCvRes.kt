/*
 * Carries the optional result_images array of a JSON reply, left null when that key is missing.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistGenerateCvRes(
  @Json(name = "result_images")
  val resultImages: Array<Edith2ConfiglistResultImages>? = null
)
