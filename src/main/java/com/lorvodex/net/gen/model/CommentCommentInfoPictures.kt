/*
 * Holds one element of CommentCommentInfo's pictures array: optional BigDecimal width and height
 * plus two URL strings, all defaulting to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class CommentCommentInfoPictures (
  @Json(name = "width") val width: BigDecimal? = null,
  @Json(name = "height") val height: BigDecimal? = null,
  @Json(name = "url") val url: String? = null,
  @Json(name = "origin_url") val originUrl: String? = null
)
