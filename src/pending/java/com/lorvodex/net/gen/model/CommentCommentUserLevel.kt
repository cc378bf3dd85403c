package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * Model
 *
 */
@JsonClass(generateAdapter = true)
public data class CommentCommentUserLevel(
  @Json(name = "image")
  public val image: String,
)
