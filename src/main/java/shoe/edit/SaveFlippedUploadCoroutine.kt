/*
 * Uploads the flipped cover held in flippedFile, then saves the shoe with the returned key. Save
 * and reverse controls are disabled first and re-enabled on each failure path. After a successful
 * upload, the new key goes into fileKey, and createShoe or updateShoe runs depending on
 * isCreateMode.
 */
package shoe.edit

import android.net.Uri
import app.log.AppLog
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.shoes.ShoeEditFragment
import com.lorvodex.labsi18n.R as I18nR
import java.util.concurrent.CancellationException

private const val TAG = "ShoeEditFragment"

/**
 * 翻转：上传翻转图到CDN，成功后提交保存
 */
internal suspend fun ShoeEditFragment.saveFlippedUploadCoroutine(
    shoeName: String, description: String,
    goalDistanceNum: Long, goalExerciseTime: Long, originFileKey: String
) {
    try {
        setSaveEnabled(false)
        binding.llReverse.isEnabled = false

        val flippedFile = this@saveFlippedUploadCoroutine.flippedFile
        if (flippedFile == null || !flippedFile.exists()) {
            AppLog.logWarn(TAG, "saveJobWithFlippedUpload: 翻转缓存文件不存在，无法上传")
            showToast(getString(R.string.shoe_param_error))
            setSaveEnabled(true)
            binding.llReverse.isEnabled = true
            return
        }

        AppLog.logInfo(TAG, "saveJobWithFlippedUpload: 开始上传翻转图 ${flippedFile.absolutePath}")

        val flippedUri = Uri.fromFile(flippedFile)
        // A result that is not a String becomes null through as? and is treated like a failed
        // upload.
        val newFileKey = ShoeEditFragment.uploadFlippedImage(this, flippedUri) as? String

        if (newFileKey.isNullOrEmpty()) {
            AppLog.logWarn(TAG, "saveJobWithFlippedUpload: 翻转图 CDN 上传失败")
            showToast(getString(I18nR.string.common_saveFailedRetry))
            setSaveEnabled(true)
            binding.llReverse.isEnabled = true
            return
        }

        AppLog.logInfo(TAG, "saveJobWithFlippedUpload: 翻转图上传成功，newFileKey=$newFileKey")

        // The uploaded key is stored on the fragment before the create or update call.
        this@saveFlippedUploadCoroutine.fileKey = newFileKey

        // 上传成功，立即提交保存
        if (isCreateMode()) {
            createShoe(shoeName, description, originFileKey, goalDistanceNum, goalExerciseTime)
        } else {
            updateShoe(shoeName, description, originFileKey, goalDistanceNum, goalExerciseTime)
        }

    } catch (_: CancellationException) {
        AppLog.logInfo(TAG, "saveJobWithFlippedUpload 被取消")
    } catch (e: Exception) {
        AppLog.logError(TAG, "saveJobWithFlippedUpload 异常", e)
        showToast(getString(I18nR.string.common_saveFailedRetry))
        if (isAdded) {
            setSaveEnabled(true)
            binding.llReverse.isEnabled = true
        }
    }
}
