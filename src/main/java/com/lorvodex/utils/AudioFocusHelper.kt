/*
 * Keeps a context and lazily creates its AudioManager and a focus listener given this helper.
 */
package com.lorvodex.utils

import android.content.Context
import android.media.AudioManager

/**
 * 音频焦点拉起公共类
 */
class AudioFocusHelper constructor(@JvmField val context: Context) {

  private val am by lazy { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }

  private val audioFocusListener by lazy { AudioFocusListener(this) }
}
