/*
 * Holds an origin media reference: a file id, a numeric media type and a unique id, each optional
 * and null by default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
public data class ApiSnsInspirationEffectCvCvOriginMedias(
  @Json(name = "file_id")
  val fileId: String? = null,
  @Json(name = "media_type")
  val mediaType: BigDecimal? = null,
  @Json(name = "unique_id")
  val uniqueId: String? = null,
)
