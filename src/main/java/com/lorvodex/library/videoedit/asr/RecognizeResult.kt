/*
 * Plain data holder pairing session and message ids with one Transcript and an integer final flag.
 */
package com.lorvodex.library.videoedit.asr

data class RecognizeResult(
    val session_id: String,
    val message_id: Int,
    val transcript: Transcript,
    val final: Int
)
