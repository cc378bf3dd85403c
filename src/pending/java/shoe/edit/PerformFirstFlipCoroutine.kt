package shoe.edit

import app.log.AppLog
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.shoes.ShoeEditFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "ShoeEditFragment"

/**
 * 执行首次翻转操作（翻转并保存在后台线程中进行）
 */
private suspend fun ShoeEditFragment.performFirstFlipCoroutine(sourceKey: String) {
    try {
        // Flipping and saving the file runs on the IO dispatcher so the main thread is not
        // blocked.
        val flipped = withContext(Dispatchers.IO) {
            FlipAndSaveCoverCoroutine(sourceKey)
        }
        if (flipped == null) {
            AppLog.logWarn(TAG, "performFirstFlip: 翻转并保存失败")
            showToast(getString(R.string.shoe_param_error))
            // flipState steps back by one on every failure, whether the result is null or an
            // exception is thrown.
            flipState--  // 失败了，回退
        } else {
            flippedFile = flipped
            AppLog.logInfo(TAG, "performFirstFlip: 翻转图已保存至 ${flipped.absolutePath}")
            refreshCoverDisplay()
        }
    } catch (e: Exception) {
        AppLog.logError(TAG, "performFirstFlip 异常", e)
        showToast(getString(R.string.shoe_param_error))
        flipState--  // 失败了，回退
    } finally {
        // The buttons are re-enabled only while the fragment is still attached, because binding is
        // touched here.
        if (isAdded) {
            setSaveEnabled(true)
            binding.flipButton.isEnabled = true
        }
    }
}
