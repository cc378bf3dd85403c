package com.dorbevo.sigma.run.notification

import android.content.Context

/**
 * 跑步静音播放器工厂（Android 实现）
 * 基于 Context 构造，每次 create() 返回一个新的 AndroidRunSilentAudioPlayer 实例
 */
class AndroidRunSilentAudioPlayerFactory(
    context: Context
) : MediaPlayerFactory {
    // 使用 ApplicationContext
    private val context: Context = context.applicationContext

    /**
     * Every call builds a separate player, and each caller must release the one it gets.
     */
    override fun create(): AudioPlayer = AndroidRunSilentAudioPlayer(context)
}
