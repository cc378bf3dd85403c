package app.share.viewmodel

import app.media.ScreenshotSaver
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import java.util.UUID

/**
 * 多图保存 - 逐张保存 file:// 图片，两张之间间隔 500ms
 */
private suspend fun saveMultiImageToLocalSuspend(
    owner: FlowCollector<List<String?>>,
    imagePaths: List<String>?
) {
    // Null or empty input emits an empty list.
    if (imagePaths.isNullOrEmpty()) { owner.emit(emptyList()); return }
    val savedUris = mutableListOf<String?>()
    for ((index, path) in imagePaths.withIndex()) {
        // The pause runs before every image after the first; for example, three images wait 1000
        // ms in total.
        if (index > 0) delay(500)
        // Other paths and failed saves yield null at their index, so the output keeps one entry
        // per input, in input order.
        val uri = if (path.isNotEmpty() && path.startsWith("file://")) {
            try {
                // The index plus 8 random characters keeps file names distinct within a batch.
                val fileName = "share_img_${index}_${UUID.randomUUID().toString().take(8)}"
                ScreenshotSaver.saveImage(Utils.getApp(), path, fileName)
            } catch (e: Exception) {
                e.printStackTrace(); null
            }
        } else null
        savedUris.add(uri)
    }
    owner.emit(savedUris)
}

/**
 * The flow body that saves imagePaths in order.
 */
class SaveMultiImageToLocalSuspend(private val imagePaths: List<String>?) : suspend (FlowCollector<List<String?>>) -> Unit {
    override suspend fun invoke(owner: FlowCollector<List<String?>>) = saveMultiImageToLocalSuspend(owner, imagePaths)
}
