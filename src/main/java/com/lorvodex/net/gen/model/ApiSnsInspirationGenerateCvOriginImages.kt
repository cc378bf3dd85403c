/*
 * Model for a JSON object with optional file_id, extra_cv_json and uni_key strings, each
 * defaulting to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSnsInspirationGenerateCvOriginImages(
  @Json(name = "file_id")
  val fileId: String? = null,
  @Json(name = "extra_cv_json")
  val extraCvJson: String? = null,
  @Json(name = "uni_key")
  val uniKey: String? = null
)
