package com.sellafen.slytherin.biz_common.fragment.animation

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

/**
 * 音效播放器：SoundPool + USAGE_GAME，最多 3 路并发。
 */
class PieceSoundPlayer(context: Context) {

    /**
     * No more than three sounds play at once.
     */
    val soundPool: SoundPool =
        SoundPool.Builder().setMaxStreams(3).setAudioAttributes(
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
        ).build()

    var soundId = 0
    var loaded = false
    var pendingPlay = false

    init {
        // loaded turns true only when the current soundId loads with status 0. Other samples and
        // failed loads leave it false.
        soundPool.setOnLoadCompleteListener { _, sampleId, status ->
            if (status == 0 && sampleId == soundId) {
                loaded = true
            }
        }
    }

}
