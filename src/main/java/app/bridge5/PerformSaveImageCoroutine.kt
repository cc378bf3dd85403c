/*
 * Saves the image at path through ScreenshotSaver on the IO dispatcher. A non-empty URI shows a
 * toast and returns result 0 with the localized message. Otherwise a localized failure is
 * reported.
 */
package app.bridge5

import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.media.ScreenshotSaver
import app.resources.LanguageManager
import com.dorbevo.sigma.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn

internal suspend fun MainBridge.performSaveImage(path: String, callback: ResultListener2) {
    kotlinx.coroutines.flow.flow {
        // The third argument is the file name without its extension, so /sdcard/a/shot.png passes
        // shot.
        emit(ScreenshotSaver.saveImage(com.blankj.utilcode.util.Utils.getApp(), path, java.io.File(path).nameWithoutExtension))
    }
        .flowOn(Dispatchers.IO)
        .catch {
            val errorMsg = LanguageManager.getLocalizedString(R.string.share_saveFailed)
            reportFailure(callback, errorMsg, true)
        }
        .collect { uri ->
            if (!uri.isNullOrEmpty()) {
                val successMsg = LanguageManager.getLocalizedString(R.string.share_savedToAlbum)
                com.hjq.toast.Toaster.show(successMsg)
                callback.onResult(NativeResult(0, null, successMsg))
            } else {
                val errorMsg = LanguageManager.getLocalizedString(R.string.share_saveFailed)
                reportFailure(callback, errorMsg, true)
            }
        }
}
