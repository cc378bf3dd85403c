package app.ui.dispatch

import android.graphics.Bitmap
import com.sellafen.slytherin.share.dialog.ShareDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the loaded bitmap on the IO dispatcher and stores its file URI on the fragment.
 */
class GlideImageLoadCoroutine(
    private val fragment: ShareDialogFragment,
    private val url: String,
    private val bitmap: Bitmap,
) {
    suspend fun execute() {
        // The file write runs off the main thread. The path is assigned after the switch back to
        // the caller's context.
        val path: String? = withContext(Dispatchers.IO) {
            SaveBitmapToCacheCoroutine(fragment, url, bitmap, null).invokeSuspend(Unit) as String?
        }
        // A null path leaves any earlier loadedImagePath unchanged.
        if (path != null) {
            fragment.loadedImagePath = "file://$path"
        }
    }

}
