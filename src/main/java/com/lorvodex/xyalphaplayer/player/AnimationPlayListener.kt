/*
 * Callbacks a player sends to its owner. AnimationMediaPlayerV2 calls onSizeChanged with two
 * arguments, so scale stays 0, and passes a null error when reading video info fails.
 */
package com.lorvodex.xyalphaplayer.player

interface AnimationPlayListener {
    //size change
    fun onSizeChanged(width: Int, height: Int, scale: Float = 0f)

    //播放开始
    fun onStart(url: String)

    //播放结束
    fun onCompletion(url: String)

    //播放出错
    fun onError(url: String, code: Int, error: Throwable?)

    //获取视频回调
    fun onPlayInfoReceive(what: Int, url: String)

    fun onConfigChange(preMultiply: Int)
}
