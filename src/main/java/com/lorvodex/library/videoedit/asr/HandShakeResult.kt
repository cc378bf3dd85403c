package com.lorvodex.library.videoedit.asr

/**
 * Parsed handshake reply, holding a success code and the server's session identifier.
 */
data class HandShakeResult (val success: Int, val session_id: String)
