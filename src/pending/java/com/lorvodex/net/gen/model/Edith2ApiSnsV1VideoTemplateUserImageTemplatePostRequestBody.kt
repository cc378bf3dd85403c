package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass
import java.math.BigDecimal

/**
 * Every field defaults to null, so absent keys and JSON nulls read alike.
 */
@JsonClass(generateAdapter = true)
data class Edith2ApiSnsV1VideoTemplateUserImageTemplatePostRequestBody(
  @Json(name = "user_id")
  val userId: String? = null,
  @Json(name = "image_template_id")
  val imageTemplateId: BigDecimal? = null,
  @Json(name = "page_size")
  val pageSize: Int? = null
)
