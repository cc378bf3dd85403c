package com.lorvodex.xyalphaplayer.track

import android.os.SystemClock

/**
 * What one play of an alpha animation reports to the host's TrackHandler: the business, the
 * player, the file, when it started, how long the first frame took and how it failed.
 */
class AlphaPlayTrackModel(
    var bizType: Int = 0,
    var playerName: String = "",
    var url: String = "",
) {
    /** elapsedRealtime of the start, 0 before it. */
    var startTime: Long = 0L

    /** Milliseconds from the start to the first rendered frame, -1 until it is rendered. */
    var firstFrameCost: Long = -1L

    var errorCode: Int = 0
    var errorMessage: String = ""

    fun onStartTrack() {
        startTime = SystemClock.elapsedRealtime()
        firstFrameCost = -1L
        errorCode = 0
        errorMessage = ""
    }

    fun onFirstFrameRender() {
        if (startTime > 0L) {
            firstFrameCost = SystemClock.elapsedRealtime() - startTime
        }
    }

    fun onErrorTrack(url: String, errorCode: Int, errorMessage: String) {
        this.url = url
        this.errorCode = errorCode
        this.errorMessage = errorMessage
    }
}
