/*
 * Declares the playback contract a render view offers: choose a biz type and player, start from a
 * URL or file with loop, keep-last-frame and payload options, then control, query and release
 * playback.
 */
package com.lorvodex.xyalphaplayer.coreView

import com.lorvodex.xyalphaplayer.player.BizType
import java.io.File

/**
 *
 * Render与播放相联系
 */
interface AnimRenderView {

  fun registerBiz(bizType: BizType, useIjk: Boolean? = null)

  fun startPlay(url: String, isLoop: Boolean = false, keepLastFrame: Boolean = false, payload: Any? = null)

  fun startPlay(file: File, isLoop: Boolean = false, keepLastFrame: Boolean = false, payload: Any? = null)

  fun stopPlay()

  fun getUrl(): String

  fun getCurrentPosition(): Long

  fun pausePlay()

  fun resumePlay()

  fun seekTo(progress: Long)

  fun release()
}
