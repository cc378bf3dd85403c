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

class ImageResultSubscriber(
    private val component: DslImageComponent,
    private val imageUrl: String,
    private val error: Throwable?
) : BaseBitmapDataSubscriber() {
    override fun onNewResultImpl(bitmap: Bitmap?) {
        // A null bitmap posts nothing.
        bitmap?.let { bmp ->
            MainThreadDispatcher.postToMainThread(Runnable {
                // Runs on the main thread; a null propertySetter at that moment skips the update.
                component.propertySetter?.setBitmap(bmp, imageUrl, error)
            })
        }
    }

    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
        // Failure is only logged; the component receives no update.
        val task = DslInfoTask("DslImageComponent", null) { "failImageDataSource加载失败:${dataSource.failureCause?.message}" }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
    }
}
