/*
 * Describes a JSON object with required source and note_id strings, an optional array of note id
 * strings and an optional array of NoteDetailVideoFeedPlayState entries, read and written by its
 * generated Moshi adapter.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoteDetailVideoFeedExitReportParams
    constructor(
            @Json(name="source")
            val source: String,
            @Json(name="note_id")
            val noteId: String,
            @Json(name="unexposed_note_ids")
            val unexposedNoteIds: Array<String>? = null,
            @Json(name="video_play_progress")
            val videoPlayProgress: Array<NoteDetailVideoFeedPlayState>? = null,) {
}
