/*
 * Contract for a player that renders an animation video onto a Surface: callers set a listener,
 * start from a path or a File, control playback and release the player when done.
 */
package com.lorvodex.xyalphaplayer.player

import android.view.Surface
import java.io.File

interface AnimationPlayer {

    fun getPlayerName(): String

    /**
     * 播放路径
     * path
     */
    fun getUrl(): String

    /**
     * 播放状态
     */
    fun isPlaying(): Boolean

    /**
     * 设备播放时间点
     */
    fun getCurrentPosition(): Long

    fun setOnAnimationPlayListener(listener: AnimationPlayListener)

    fun startPlay(filePath: File, hasVolumeOverlay: Boolean = false)

    /**
     * 开始播放
     *
     * @param url 文件的路径
     */
    fun startPlay(url: String, hasVolumeOverlay: Boolean = false)

    /**
     * 播放暂停
     */
    fun pausePlay()

    /**
     * 从暂停中恢复播放
     */
    fun resumePlay()

    /**
     * 定位到某个时间点
     *
     * @param time 时间,ms
     */
    fun seek(time: Long)

    fun stopPlay()

    fun release()

    fun attachSurface(videoSurface: Surface)

    fun init()

    /**
     * The default does nothing, so a player that doesn't override it ignores volume.
     */
    fun setVolume(leftVolume: Float, rightVolume: Float) {

    }
}
