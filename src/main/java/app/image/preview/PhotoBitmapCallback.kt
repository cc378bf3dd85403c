/*
 * Receives the decoded preview bitmap and shows it in the referenced PhotoView, but only while
 * that view's tag still equals this item's path. When the view is at least partly on screen, it
 * first sets the holder's window to the default or the HDR color mode, depending on whether the
 * bitmap carries a gainmap. It then sets the bitmap and fires the adapter's onFirstFrame callback.
 */
package app.image.preview

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.view.Window
import android.widget.ImageView
import kotlin.jvm.functions.Function1
import app.log.AppLog
import app.task3.MediaItem
import com.dorbevo.sigma.album.preview.view.MaterialPreviewAdapterV2
import com.flyjingfish.openimagelib.photoview.PhotoView
import kotlin.jvm.internal.Ref

class PhotoBitmapCallback(
    val viewRef: Ref.ObjectRef<ImageView>,
    val item: MediaItem,
    val holder: MaterialPreviewAdapterV2.ImagePreviewHolder,
    val adapter: MaterialPreviewAdapterV2
): Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val bitmap = p1 as Bitmap
        // The tag check drops bitmaps whose view has since been rebound to another item, so a late
        // result does not replace the wrong image.
        if (viewRef.element is PhotoView && (viewRef.element as PhotoView).tag == item.path) {
            val view = viewRef.element as ImageView
            val isVisibleRect = view.getGlobalVisibleRect(Rect())
            AppLog.logInfo("XhsBitmapUtils","checkViewVisibleOnScreen, isVisible = $isVisibleRect")
            val isVisible = isVisibleRect
            if (isVisible) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // hasGainmap is only checked from API 34, so earlier releases always reset the
                    // window to color mode 0. From API 34, a bitmap with a gainmap selects mode 2,
                    // which the log labels HDR.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || !bitmap.hasGainmap()) {
                        val window2: Window? = holder.findWindow()
                        if (window2 != null) {
                            window2.setColorMode(0)
                        }
                        val window3: Window? = holder.findWindow()
                        AppLog.logDebug("MaterialPreviewAdapterV2", "current colorMode: ${window3?.getColorMode()}")
                    } else {
                        val window: Window? = holder.findWindow()
                        if (window != null) {
                            window.setColorMode(2)
                        }
                        AppLog.logInfo("MaterialPreviewAdapterV2", "setColorMode HDR")
                    }
                }
            }
            (viewRef.element as PhotoView).setImageBitmap(bitmap)
            AppLog.logInfo("MaterialPreviewAdapterV2", "bitmap width is ${bitmap.width}, bitmap height is ${bitmap.height}")
            AppLog.logInfo("MaterialPreviewAdapterV2", "preview width is ${(viewRef.element as PhotoView).width}, preview height is ${(viewRef.element as PhotoView).height}")
            // onFirstFrame fires after the bitmap has been set, whether or not the view was
            // visible.
            val onImageLoaded = adapter.onFirstFrame
            onImageLoaded?.invoke()
        }
        return Unit
    }
}
