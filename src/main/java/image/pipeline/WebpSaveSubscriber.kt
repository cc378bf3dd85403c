/*
 * Receives decoded bitmaps from the Fresco pipeline and schedules them to be saved as WebP files
 * on TaskQueue index 1. onNewResultImpl skips null bitmaps and requests that are already cached.
 * It then copies the bitmap and wraps the copy in a PendingTask keyed by the cache key. Keys
 * already present in runningNames are dropped, as are empty keys. Tasks beyond the queue's running
 * cap wait in its waiting list. WebpSaveTask then checks the cache again, ensures the cache
 * directory exists, scales the bitmap and compresses it at quality 99.
 */
package image.pipeline

import android.graphics.Bitmap
import app.dsl.callbacks.PendingTask
import app.dsl.callbacks.TaskQueue
import app.training.AppUtils
import bitmap.loader.LocalImageCache
import com.lorvodex.utils.XYUtilsCenter
import com.facebook.imagepipeline.image.CloseableImage
import image.RequiredParams
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import java.io.File
import java.io.FileOutputStream

class WebpSaveSubscriber(private val saveRequest: RequiredParams) : BaseBitmapDataSubscriber() {

    override fun onNewResultImpl(bitmap: Bitmap?) {
        // Log messages are built here but never printed
        val resultMessage =
            "XhsBitmapUtils, onNewResultImpl(), bitmapWidth.width = ${bitmap?.width}, bitmapWidth.height = ${bitmap?.height}"
        if (resultMessage != null) {
            XYUtilsCenter.getApplication()
        }

        bitmap ?: return
        // A cached result needs no work, so no copy is made.
        if (saveRequest.isCached()) {
            return
        }

        val taskQueues = TaskQueue.instances
        // The queue is created on first use and stored back, so later subscribers get the same
        // executor.
        var executor = taskQueues[1]
        if (executor == null) {
            executor = TaskQueue()
            taskQueues[1] = executor
        }

        val cacheKey = saveRequest.cacheKey
        // The pipeline releases its bitmap once this returns, so the queued task gets a copy.
        val copy = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false) ?: return
        val pendingTask = PendingTask(cacheKey, WebpSaveTask(copy, saveRequest))
        val pendingKeys = executor.runningNames
        // runningNames also receives the keys of waiting tasks below, so a duplicate that is only
        // queued is rejected as well.
        if (pendingKeys.contains(cacheKey)) {
            val duplicateMessage = "TaskManager.addTaskInfo(), taskInfo已在任务队列中，key = $cacheKey"
            if (duplicateMessage != null) {
                XYUtilsCenter.getApplication()
            }
        } else if (cacheKey.isNullOrEmpty()) {
            // A null or empty key has no file path to write to, so the request is dropped.
            XYUtilsCenter.getApplication()
        } else {
            // For example, with a cap of 1 and a count of 1, the new task waits; with a count of
            // 0, it runs immediately.
            val runningTaskNum = executor.pendingCount
            val runningCount = runningTaskNum.get()
            val taskQueue = executor.waiting
            // At capacity, the task waits in taskQueue and its key is recorded so later duplicates
            // are rejected. Otherwise it runs now.
            // TaskQueue keeps its running-task cap (1) in priority.
            if (runningCount >= executor.priority) {
                val queuedMessage =
                    "TaskManager.addTaskInfo(), runningTaskNum = ${runningTaskNum.get()}, taskQueue.size = ${taskQueue.size}, add to taskQueue"
                if (queuedMessage != null) {
                    XYUtilsCenter.getApplication()
                }
                taskQueue.add(pendingTask)
                pendingKeys.add(cacheKey)
            } else {
                val runMessage =
                    "TaskManager.addTaskInfo(), runningTaskNum = ${runningTaskNum.get()}, taskQueue.size = ${taskQueue.size}, runTask()"
                if (runMessage != null) {
                    XYUtilsCenter.getApplication()
                }
                executor.execute(pendingTask)
            }
        }
    }

    /**
     * A failure only builds a message; nothing is retried or saved.
     */
    override fun onFailureImpl(source: DataSource<CloseableReference<CloseableImage>>) {
        val failureMessage = "XhsBitmapUtils, onNewResultImpl(), FrescoExtension.onFailureImpl(), source = $source"
        if (failureMessage != null) {
            XYUtilsCenter.getApplication()
        }
    }

    /**
     * Owns the copied bitmap, which is independent of the pipeline's reference.
     */
    class WebpSaveTask(
        private val bitmap: Bitmap,
        private val params: RequiredParams,
    ) : () -> Unit {
        override fun invoke() {
            XYUtilsCenter.getApplication()
            LocalImageCache.baseCacheDir
            // Checked again because the file may have been cached between scheduling and running.
            if (params.isCached()) return
            // bitmapCacheDir is a Lazy; if mkdirs cannot create the directory, the task returns
            // without writing.
            val storePath = LocalImageCache.bitmapCacheDir.value
            val destFile = File(storePath)
            if (!destFile.exists()) {
                destFile.mkdirs()
            }
            if (!destFile.exists()) return
            var stream: FileOutputStream? = null
            try {
                // The cache key itself is the output file path. When BitmapScaler returns null,
                // compress is not called.
                stream = FileOutputStream(params.cacheKey)
                BitmapScaler.scale(bitmap, params.width, params.height, params.extraInfo?.isCacheable ?: false)?.compress(Bitmap.CompressFormat.WEBP, 99, stream)
            } catch (e: Exception) {
                // Exceptions from opening the stream or compressing are reported, and finally
                // still closes any opened stream.
                AppUtils.reportThrowable(e)
            } finally {
                stream?.close()
            }
        }
    }
}
