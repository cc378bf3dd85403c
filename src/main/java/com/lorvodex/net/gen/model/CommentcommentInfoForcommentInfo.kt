/*
 * Holds one comment's info with an optional toast text and a flag for an iron-relation toast, all
 * null by default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentcommentInfoForcommentInfo(
    @Json(name = "comment_info")
    val commentInfo: CommentCommentInfo? = null,
    @Json(name = "toast")
    val toast: String? = null,
    @Json(name = "iron_relation_toast")
    val ironRelationToast: Boolean? = null,
)
