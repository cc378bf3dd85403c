/*
 * Carries an alert's title, its content and an optional array of buttons read from JSON.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class CommentNoteCommentListDataIllegalInfoAlertMsg(
  @Json(name = "title")
  public val title: String? = null,
  @Json(name = "content")
  public val content: String? = null,
  @Json(name = "buttons")
  public val buttons: Array<CommentNoteCommentListDataIllegalInfoAlertMsgButtons>? = null
)
