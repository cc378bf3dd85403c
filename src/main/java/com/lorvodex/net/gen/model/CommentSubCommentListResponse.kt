/*
 * Holds a page of sub-comments, with the list null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentSubCommentListResponse(
    /** 评论子评论  */
    @Json(name = "comments")
    val comments: Array<CommentCommentInfo>? = null,
)
