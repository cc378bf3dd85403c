/*
 * Receives EmojiCompat's initialization result; both success and failure are ignored.
 */
package com.dorbevo.sigma.app

import androidx.emoji2.text.EmojiCompat

class SlytherinApplicationHelperInitEmojiCompatCallback : EmojiCompat.InitCallback() {
    override fun onInitialized() {
    }

    override fun onFailed(throwable: Throwable?) {
    }
}
