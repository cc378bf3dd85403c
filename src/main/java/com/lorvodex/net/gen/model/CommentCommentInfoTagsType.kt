/*
 * Describes one element of CommentCommentInfo's tags_type array: optional tag_type, integer
 * position and text, all defaulting to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentCommentInfoTagsType (
  @Json(name = "tag_type") val tagType: String? = null,
  @Json(name = "position") val position: Int? = null,
  @Json(name = "text") val text: String? = null
)
