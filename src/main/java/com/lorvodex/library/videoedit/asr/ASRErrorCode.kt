package com.lorvodex.library.videoedit.asr

/**
 * Error codes passed to IRealtimeASRResultListener.onFailure.
 */
enum class ASRErrorCode(val code: Int) {
    LONGLINK_ERROR(1),
    SERVER_ERROR(2),
    PARSE_ERROR(3)
}
