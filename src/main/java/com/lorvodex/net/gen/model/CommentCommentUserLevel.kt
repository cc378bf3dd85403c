package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model
 *
 */
@JsonClass(generateAdapter = true)
public data class CommentCommentUserLevel(
  @Json(name = "image")
  public val image: String,
)
