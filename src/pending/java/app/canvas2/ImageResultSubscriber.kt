package app.canvas2

import android.graphics.Bitmap
import com.lorvodex.android.sellavel.kitt.component.DslImageComponent
import app.canvas.support.DslLogger.DslInfoTask
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher

class ImageResultSubscriber(
    private val component: DslImageComponent,
    private val imageUrl: String,
    private val error: Throwable?
) : f8.c_2() {
    override fun a(bitmap: Bitmap?) {
        // A null bitmap posts nothing.
        bitmap?.let { bmp ->
            MainThreadDispatcher.postToMainThread(Runnable {
                // Runs on the main thread; a null propertySetter at that moment skips the update.
                component.propertySetter?.setBitmap(bmp, imageUrl, error)
            })
        }
    }

    override fun onFailureImpl(dataSource: g7.e<a7.a_2<i8.c_2>>) {
        // Failure is only logged; the component receives no update.
        val task = DslInfoTask("DslImageComponent", null) { "failImageDataSource加载失败:${dataSource.c()?.message}" }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
    }
}
