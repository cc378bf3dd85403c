/*
 * Describes one alert button with a required type and optional text and link.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * type is a non-null Int with no default.
 */
@JsonClass(generateAdapter = true)
public data class CommentNoteCommentListDataIllegalInfoAlertMsgButtons(
  @Json(name = "type")
  public val type: Int,
  @Json(name = "text")
  public val text: String? = null,
  @Json(name = "link")
  public val link: String? = null
)
