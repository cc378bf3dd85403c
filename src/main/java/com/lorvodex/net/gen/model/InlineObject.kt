/*
 * Holds a note comment request body that Moshi maps to and from JSON under the snake_case keys
 * named in each @Json annotation.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * noteId and content have no defaults, so Kotlin callers must pass them, even as null, while the
 * other five fields default to null.
 */
@JsonClass(generateAdapter = true)

data class InlineObject (
    @Json(name="note_id"        ) val noteId             : String?,
    @Json(name="content"        ) val content            : String?,
    @Json(name="comment_id"     ) val commentId          : String? = null, // 评论ID
    @Json(name="at_users"       ) val atUsers            : String? = null, // 艾特的用户
    @Json(name="hash_tags"      ) val hashTags           : String? = null,
    @Json(name="is_note_first_comment") val isNoteFirstComment : Boolean?   = null,
    @Json(name="is_sink"        ) val isSink             : Boolean? = null
)
