/*
 * Global settings that the players read: the external player dependency, the tracking handler and
 * feature flags.
 */
package com.lorvodex.xyalphaplayer.player

import android.app.Application

object XYAnimation {

    var ijkFactoryInterface: ExternalIjkMediaPlayerDependency? = null

    const val TAG = "XYAnimation"

    var enablePostToStartPlay = false

    /**
     * When true, AnimationMediaPlayerV2 reads video metadata inside resetAsync on its handler
     * thread rather than on the thread that calls startPlay.
     */
    var enableFixStartPlayAnr = false

    var useIjkPlayer = false

    @JvmStatic
    var trackHandler: TrackHandler? = null

    fun init(
        application: Application,
        ijkFactoryInterface: ExternalIjkMediaPlayerDependency
    ) {
        XYAnimation.ijkFactoryInterface = ijkFactoryInterface
    }
}
