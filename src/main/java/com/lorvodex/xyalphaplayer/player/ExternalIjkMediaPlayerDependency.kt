/*
 * Lets the host supply and configure an external IMediaPlayer; XYAnimation.init stores the
 * implementation.
 */
package com.lorvodex.xyalphaplayer.player

import com.lorvodex.media.player.IMediaPlayer

interface ExternalIjkMediaPlayerDependency {

    fun getIjkMediaPlayer(): IMediaPlayer?

    fun configIjkMediaPlayer(player: IMediaPlayer)
}
