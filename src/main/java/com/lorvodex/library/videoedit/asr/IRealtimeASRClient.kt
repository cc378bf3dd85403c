package com.lorvodex.library.videoedit.asr

/**
 * A realtime speech recognition session.
 */
interface IRealtimeASRClient {
    /** Starts recording and recognition; 0 means success. */
    fun start(): Int

    /** Ends this round of recognition. */
    fun stop()

    /** Cancels this round of recognition. */
    fun cancel()

    fun release()
}
