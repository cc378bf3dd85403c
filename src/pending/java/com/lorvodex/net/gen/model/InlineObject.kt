package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * noteId and content have no default, so every construction must pass them, even as null; the
 * other five fields default to null.
 */
@s(generateAdapter = true)

data class InlineObject (
    @q_2(name="note_id"        ) val noteId             : String?,
    @q_2(name="content"        ) val content            : String?,
    @q_2(name="comment_id"     ) val commentId          : String? = null, // 评论ID
    @q_2(name="at_users"       ) val atUsers            : String? = null, // 艾特的用户
    @q_2(name="hash_tags"      ) val hashTags           : String? = null,
    @q_2(name="is_note_first_comment") val isNoteFirstComment : Boolean?   = null,
    @q_2(name="is_sink"        ) val isSink             : Boolean? = null
)
