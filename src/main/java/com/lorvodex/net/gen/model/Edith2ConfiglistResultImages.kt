/*
 * Holds four optional values, origin_file_id, cv_result_url, uni_key and cv_texts, each read from
 * the matching snake_case JSON key and defaulting to null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2ConfiglistResultImages(
  @Json(name = "origin_file_id")
  public val originFileId: String? = null,
  @Json(name = "cv_result_url")
  public val cvResultUrl: String? = null,
  @Json(name = "uni_key")
  public val uniKey: String? = null,
  @Json(name = "cv_texts")
  public val cvTexts: Array<String>? = null,
)
