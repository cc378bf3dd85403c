/*
 * Flips a shoe's cover image once and keeps the result in the cache. The suspend function runs
 * flipAndSaveToCache on Dispatchers.IO. Back on the caller's dispatcher, it either stores the file
 * in flippedFile and refreshes the cover, or shows an error and steps flipState back.
 * FirstFlipTask lets Java start that suspend body by passing a Continuation directly. Save and the
 * reverse button are re-enabled afterwards, but only while the fragment is still added.
 */
package shoe.edit

import app.log.AppLog
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.shoes.ShoeEditFragment
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation
import java.io.FileOutputStream
import java.io.IOException

private const val TAG = "ShoeEditFragment"

/**
 * 执行首次翻转操作（翻转并保存在后台线程中进行）
 */
private suspend fun ShoeEditFragment.performFirstFlipCoroutine(sourceKey: String) {
    try {
        val flipped = withContext(Dispatchers.IO) {
            flipAndSaveToCache(sourceKey)
        }
        // null means flipAndSaveToCache caught and logged its own exception.
        if (flipped == null) {
            AppLog.logWarn(TAG, "performFirstFlip: 翻转并保存失败")
            showToast(getString(R.string.shoe_param_error))
            flipState--  // 失败了，回退
        } else {
            flippedFile = flipped
            AppLog.logInfo(TAG, "performFirstFlip: 翻转图已保存至 ${flipped.absolutePath}")
            refreshCoverDisplay()
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of being reported as a failure;
        // flipState is then not decremented, although the finally block still runs.
        throw e
    } catch (e: Exception) {
        AppLog.logError(TAG, "performFirstFlip 异常", e)
        showToast(getString(R.string.shoe_param_error))
        flipState--  // 失败了，回退
    } finally {
        // The fragment may have been detached while the IO work ran, so binding and views are
        // touched only while isAdded.
        if (isAdded) {
            setSaveEnabled(true)
            binding.llReverse.isEnabled = true
        }
    }
}

/**
 * Loads the image at filePath and saves a flipped copy as a PNG in the cache (the body of
 * FlipAndSaveCoverCoroutine). It returns that file, or null on any exception. Blocks, so it runs
 * off the main thread.
 */
private fun ShoeEditFragment.flipAndSaveToCache(filePath: String): File? {
    val context = requireContext()
    // submit() starts the load and returns a FutureTarget; get() below waits for the bitmap or
    // throws.
    val target = Glide.with(context).asBitmap().load(filePath).submit()
    try {
        val originalBitmap: Bitmap = target.get()
        val flipped = ShoeEditFragment.flipBitmap(this, originalBitmap)
        val dir = File(context.cacheDir, "shoe_flip")
        dir.mkdirs()
        // The timestamp gives each flip its own file name, so an earlier flipped file is not
        // overwritten.
        val file = File(dir, "flipped_cover_" + System.currentTimeMillis() + ".png")
        val written = FileOutputStream(file).use { flipped.compress(Bitmap.CompressFormat.PNG, 100, it) }
        flipped.recycle()
        if (!written) {
            file.delete()
            throw IOException("PNG compress returned false")
        }
        AppLog.logDebug(TAG, "flipAndSaveToCache: 写入成功 " + file.absolutePath + ", size=" + file.length())
        return file
    } catch (e: Exception) {
        AppLog.logError(TAG, "flipAndSaveToCache 异常", e)
        return null
    } finally {
        // Clearing the target in finally releases Glide's request on success and failure alike.
        Glide.with(context).clear(target)
    }
}

/**
 * The reverse button's first-flip coroutine body as launched from Java (CoroutineLauncher.launch):
 * runs [performFirstFlipCoroutine] for [picUrl] on [fragment].
 */
class FirstFlipTask(
    private val fragment: ShoeEditFragment,
    private val picUrl: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : (CoroutineScope, Continuation<Unit>) -> Any? {

    /**
     * The cast lets the suspend lambda be called with an explicit Continuation. The return value
     * is either the body's result or the suspension marker, which tells the caller the body will
     * resume later.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val body: suspend () -> Unit = { fragment.performFirstFlipCoroutine(picUrl) }
        @Suppress("UNCHECKED_CAST")
        return (body as (Continuation<Unit>) -> Any?).invoke(completion)
    }
}
