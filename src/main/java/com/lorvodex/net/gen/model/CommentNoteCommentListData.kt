/*
 * Maps JSON keys such as comment_count and comments onto nullable properties, each of which is
 * null when its key is absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates an adapter for this class; comments reads a JSON array and illegal_info a nested
 * object.
 */
@JsonClass(generateAdapter = true)
public data class CommentNoteCommentListData(
  @Json(name = "comment_count")
  public val commentCount: Int? = null,
  @Json(name = "comment_count_l1")
  public val commentCountL1: Int? = null,
  @Json(name = "comments")
  public val comments: Array<CommentCommentInfo>? = null,
  @Json(name = "user_id")
  public val userId: String? = null,
  @Json(name = "illegal_info")
  public val illegalInfo: CommentNoteCommentListDataIllegalInfo? = null
)
