/*
 * Holds two optional extra-info scores for a comment, and both default to null when absent from
 * the JSON or left out in Kotlin.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentCommentInfoCommentExtraInfo(
    @Json(name = "unfriend_score")
    val unfriendScore: Int? = null,
    @Json(name = "static_score")
    val staticScore: Double? = null
)
