/*
 * Callbacks a queue player uses to report play, pause, stop and per-item errors.
 */
package com.lorvodex.library.videoedit.utils

interface IXavAudioPlayerQueueListener {
    fun onPlay(text: XavAudioDataInfo)
    fun onPaused()
    fun onStopped()
    fun onError(text: XavAudioDataInfo, error: Exception)
}
