/*
 * Holds a status plus optional text, link, colours and an alert message read from JSON.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * status is the one property with no default value, so Kotlin code that builds this class directly
 * must pass it.
 */
@JsonClass(generateAdapter = true)
public data class CommentNoteCommentListDataIllegalInfo(
  @Json(name = "status")
  public val status: String?,
  @Json(name = "desc")
  public val `desc`: String? = null,
  /**
   * 跳转
   */
  @Json(name = "link")
  public val link: String? = null,
  /**
   * 字体色
   */
  @Json(name = "font_color")
  public val fontColor: String? = null,
  /**
   * 背景色
   */
  @Json(name = "bg_color")
  public val bgColor: String? = null,
  @Json(name = "alert_msg")
  public val alertMsg: CommentNoteCommentListDataIllegalInfoAlertMsg? = null
)
