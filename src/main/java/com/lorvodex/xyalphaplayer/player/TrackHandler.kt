/*
 * Hooks for tracking the start, completion, error and first frame of a play, each given an
 * AlphaPlayTrackModel; XYAnimation holds one shared instance.
 */
package com.lorvodex.xyalphaplayer.player

import com.lorvodex.xyalphaplayer.track.AlphaPlayTrackModel

interface TrackHandler {

    fun onStartTrack(animPlayTrackModel: AlphaPlayTrackModel, exception: Any?)

    fun onCompletionTrack(animPlayTrackModel: AlphaPlayTrackModel, exception: Any?)

    fun onErrorTrack(animPlayTrackModel: AlphaPlayTrackModel, exception: Any?)

    fun onFirstFrameTrack(animPlayTrackModel: AlphaPlayTrackModel)
}
