/*
 * Decodes a bitmap from a local file on whatever thread invokes it and posts the result, keyed by
 * imageId, to the main thread for the component.
 */
package app.canvas2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.lorvodex.android.sellavel.kitt.component.DslImageComponent
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import tasks.DispatchTask

/**
 * 本地Bitmap加载
 * @param imagePath 本地路径
 * @param imageId 图片id
 * @param component ImageComponent
 * @return Any
 */
internal class LocalBitmapLoader(
    val imagePath: String,
    val imageId: String,
    val component: DslImageComponent
) : () -> Unit {
    override fun invoke() {
        try {
            // decodeFile returns null rather than throwing when the file is missing or can't be
            // decoded, and that null is still posted.
            val bitmap: Bitmap? = BitmapFactory.decodeFile(imagePath)
            MainThreadDispatcher.postToMainThread(
                DispatchTask(
                    8,
                    imageId,
                    component,
                    bitmap
                )
            )
        } catch (e: Throwable) {
            // Any Throwable, errors included, lands here and is logged with the placeholder
            // message; nothing is posted then.
            val task = DslErrorTask("DslImageComponent", e, PlaceholderErrorMessage(e))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
        }
    }
}
