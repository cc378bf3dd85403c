/*
 * Models one entry of the video_play_progress array: a required note_id string, three nullable
 * Long values and a nullable Int replay count, read and written by its generated Moshi adapter.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoteDetailVideoFeedPlayState
    constructor(
            @Json(name ="note_id")
            val noteId: String,
            @Json(name ="duration")
            val duration: Long? = null,
            @Json(name ="current_play_time")
            val currentPlayTime: Long? = null,
            @Json(name ="max_play_time")
            val maxPlayTime: Long? = null,
            @Json(name ="replay_times")
            val replayTimes: Int? = null,) {
}
