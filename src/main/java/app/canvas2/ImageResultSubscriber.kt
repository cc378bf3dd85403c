/*
 * Receives a decoded bitmap from the Fresco pipeline, copies it and posts it to the main thread
 * for the image component, and only logs the cause when the data source fails.
 */
package app.canvas2

import android.graphics.Bitmap
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.lorvodex.android.sellavel.kitt.component.DslImageComponent
import app.canvas.support.DslLogger.DslInfoTask
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import tasks.DispatchTask

class ImageResultSubscriber(
    private val component: DslImageComponent,
    private val imageUrl: String,
    private val error: Throwable?
) : BaseBitmapDataSubscriber() {
    override fun onNewResultImpl(bitmap: Bitmap?) {
        // The pipeline's bitmap belongs to a reference released after this callback, so an
        // immutable copy is posted instead; a null config falls back to ARGB_8888, and a null
        // bitmap or failed copy posts nothing.
        bitmap?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }?.let { bmp ->
            // Runs on the main thread; the bitmap is set only while the component still shows
            // imageUrl.
            MainThreadDispatcher.postToMainThread(DispatchTask(8, imageUrl, component, bmp))
        }
    }

    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
        // A null failure cause shows as "null" in the message, and the text is built only when the
        // task runs.
        val task = DslInfoTask("DslImageComponent", null) { "failImageDataSource加载失败:${dataSource.failureCause?.message}" }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
    }
}
