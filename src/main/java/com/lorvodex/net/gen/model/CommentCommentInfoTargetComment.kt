/*
 * Holds one target comment as parsed from JSON: status is a required Int, while every other field
 * is nullable and defaults to null when its key is absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class CommentCommentInfoTargetComment(
  @Json(name = "status")
  public val status: Int,
  @Json(name = "content")
  public val content: String? = null,
  @Json(name = "id")
  public val id: String? = null,
  @Json(name = "like_count")
  public val likeCount: Int? = null,
  @Json(name = "note_id")
  public val noteId: String? = null,
  @Json(name = "time")
  public val time: Int? = null,
  @Json(name = "user")
  public val user: CommentCommentUser? = null,
)
