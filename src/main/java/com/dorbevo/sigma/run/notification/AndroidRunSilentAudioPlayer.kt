/*
 * Plays a looping asset track at volume 0.01 through one MediaPlayer. prepare() must run first,
 * and start() should wait for the controller's onPrepared. release() ends the instance, so the
 * factory hands out a new player for each use.
 */
package com.dorbevo.sigma.run.notification

import android.content.Context
import android.media.MediaPlayer

/**
 * 跑步静音保音 MediaPlayer 播放器（Android 实现）
 * 从 Assets 加载低音量循环音频 `audio/ambient_loop.mp3`
 */
internal class AndroidRunSilentAudioPlayer(
    private val context: Context
) : AudioPlayer {

    private val player = MediaPlayer()

    override fun prepare(controller: AudioPlayer.PlayerCallback) {
        val assetFd = context.assets.openFd("audio/ambient_loop.mp3")
        assetFd.use {
            player.setDataSource(it.fileDescriptor, it.startOffset, it.length)
        }
        // 低音量循环播放
        player.setVolume(0.01f, 0.01f)
        player.isLooping = true
        player.setOnPreparedListener { controller.onPrepared() }
        player.setOnErrorListener { _, what, extra ->
            controller.onError(IllegalStateException("MediaPlayer error: what=$what, extra=$extra"))
            true
        }
        player.prepareAsync()
    }

    override fun start() {
        player.start()
    }

    /**
     * Listeners are cleared before release so that no prepared or error callback reaches the
     * controller afterwards.
     */
    override fun release() {
        player.setOnPreparedListener(null)
        player.setOnErrorListener(null)
        player.release()
    }
}
