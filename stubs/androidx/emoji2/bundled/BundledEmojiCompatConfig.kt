// Stands in for emoji2-bundled's config (androidx.emoji2:emoji2-bundled, not served): loads the emoji
// font from the app's assets when one is packaged there, and reports a failed load when none is.
package androidx.emoji2.bundled

import android.content.Context
import android.graphics.Typeface
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo

class BundledEmojiCompatConfig(context: Context) : EmojiCompat.Config(AssetLoader(context.applicationContext ?: context)) {

    private class AssetLoader(private val context: Context) : EmojiCompat.MetadataRepoLoader {
        override fun load(loaderCallback: EmojiCompat.MetadataRepoLoaderCallback) {
            Thread {
                try {
                    val assets = context.assets
                    val typeface = Typeface.createFromAsset(assets, FONT_NAME)
                    loaderCallback.onLoaded(MetadataRepo.create(typeface, assets.open(FONT_NAME)))
                } catch (t: Throwable) {
                    loaderCallback.onFailed(t)
                }
            }.start()
        }
    }

    private companion object {
        const val FONT_NAME = "NotoColorEmojiCompat.ttf"
    }
}
