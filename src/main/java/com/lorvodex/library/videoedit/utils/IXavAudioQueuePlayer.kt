/*
 * Contract for a player that accepts queued audio items and controls their playback.
 */
package com.lorvodex.library.videoedit.utils

interface IXavAudioQueuePlayer {
    fun enqueue(text: XavAudioDataInfo)
    fun play()
    fun pause()
    fun stop()
    fun currentState(): XavAudioQueuePlayerState
}
