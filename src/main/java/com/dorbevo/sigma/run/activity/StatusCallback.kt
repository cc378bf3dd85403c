/*
 * Only onError acts, passing its message unchanged to VoiceManager.showMessage; the other two
 * overrides have empty bodies.
 */
package com.dorbevo.sigma.run.activity

import app.voice3.VoiceManager

/**
 * 回调实现：收到消息时弹出提示，其余回调不处理
 */
class StatusCallback : VoiceManager.PlaybackListener {
    override fun onError(message: String) {
        VoiceManager.showMessage(message)
    }

    override fun onStateChanged() {}
    override fun onTextMessage() {}
}
