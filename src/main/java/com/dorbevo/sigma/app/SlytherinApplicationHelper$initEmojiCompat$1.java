/*
 * Callback for emoji compatibility setup; the success and failure hooks are both empty, so neither
 * outcome has any effect.
 */
package com.dorbevo.sigma.app;

import androidx.emoji2.text.EmojiCompat;

public final class SlytherinApplicationHelper$initEmojiCompat$1 extends EmojiCompat.InitCallback {

    @Override // androidx.emoji2.text.EmojiCompat.InitCallback
    public void onFailed(Throwable throwable) {

    }

    @Override // androidx.emoji2.text.EmojiCompat.InitCallback
    public void onInitialized() {

    }
}
