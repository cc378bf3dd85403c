/*
 * Moshi-serialized request body with three optional fields, all defaulting to null and written
 * under snake_case JSON keys.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class Edith2ApiSnsV1VideoTemplateUserImageTemplatePostRequestBody(
  @Json(name = "user_id")
  val userId: String? = null,
  @Json(name = "image_template_id")
  val imageTemplateId: BigDecimal? = null,
  @Json(name = "page_size")
  val pageSize: Int? = null
)
