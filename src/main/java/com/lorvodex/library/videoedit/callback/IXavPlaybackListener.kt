package com.lorvodex.library.videoedit.callback

/**
 * Playback callbacks that XavPlayerView, XavAVPlayer and REPlayer hand to the native player.
 * Members are the ones the project's implementers override.
 */
interface IXavPlaybackListener {
    fun notifyStateChanged(action: Int, streamTime: Int)

    fun notifyStreamTimeChanged(streamTime: Long, action: Int)

    fun notifyPlaybackEOF()

    fun notifyPlaybackStopped(reason: String?)

    fun notifyFirstVideoFramePresented(width: Int, extraInfo: String?)
}
