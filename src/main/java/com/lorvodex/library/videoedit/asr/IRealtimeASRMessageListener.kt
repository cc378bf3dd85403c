package com.lorvodex.library.videoedit.asr

/**
 * Receives the ASR messages that RealtimeASRMessageManager delivers.
 */
interface IRealtimeASRMessageListener {
    fun handleMessage(message: String)
}
