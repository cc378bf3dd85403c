/*
 * Loads album thumbnails into SimpleDraweeView cells and picks one of three routes for each item.
 * On Android Q and later, an item with an id but no path is served from a shared bitmap cache or
 * decoded in the background. On older releases, such an item goes to a Fresco request on its
 * content uri. Every other item is loaded from its file path. Background results return on the
 * main thread through ThumbLoadCallback, which checks the view's tag so that a reused cell never
 * shows another item's bitmap. Routes that throw or yield an unusable bitmap fall back to
 * loadThumbByOriginFile2.
 */
package album.thumbnail

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import app.log.AppLog
import app.threadpool3.ThreadPoolManager
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import bitmap.loader.loadImage
import image.ImageExtensionInfo
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.Postprocessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.select.widget.MaterialSelectItemLayout
import com.dorbevo.sigma.camvault.R
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.ScreenUtils
import skin.SkinUtils
import scope.ScopeProviders
import host.AdapterHost
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * The activity's lifecycle bounds background loads and gates their results; bitmapCache, when
 * non-null, is read while holding its own monitor and is keyed by uri string.
 */
class MediaThumbnailLoader(
    @JvmField
    val activity: AppCompatActivity,
    @JvmField
    val bitmapCache: AdapterHost?
) {

    companion object {
        private const val TAG = "MediaThumbnailLoader"

        /**
         * Item size is capped at a third of the screen width. For example, with a 1080 px screen
         * and an itemWidth of 400, this returns 360.
         */
        fun getThumbSize(): Int {
            var size = MaterialSelectItemLayout.itemWidth
            if (size > ScreenUtils.getScreenWidth(XYUtilsCenter.getApplication()) / 3) {
                AppLog.logInfo(TAG, "return fix width")
                size = ScreenUtils.getScreenWidth(XYUtilsCenter.getApplication()) / 3
            }
            return size
        }

        /**
         * An item with an id but no path goes by content uri, and anything with a path goes by
         * file; every route is entered with blur off and square resize options of getThumbSize()
         * on each side.
         */
        fun loadThumb(
            loader: MediaThumbnailLoader,
            item: Item,
            view: SimpleDraweeView,
            successCallback: Function0<Unit> = {}
        ) {
            val source = ItemSource(item)
            val options = ResizeOptions(getThumbSize(), getThumbSize())
            AppLog.logDebug(TAG, "size = $options")

            // type is never inspected here; it is only carried along to the loaders and their
            // fallbacks.
            val type = if (item.isVideo) "video" else "image"
            if (source.hasId() && !source.hasPath()) {
                // From Q on, the bitmap is decoded by ThumbnailTask on the app's thread pool;
                // below Q, Fresco resolves the content uri itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    loadThumbByContentUri(loader, source, view, type, options, false, successCallback)
                } else {
                    loadThumbByUriWithFresco(source, view, type, options, false, successCallback)
                }
            } else {
                loadThumbByOriginFile2(source.path, type, view, options, false, successCallback)
            }
        }

        /**
         * Serves a cached bitmap at once or starts loadThumbAsync, so the success callback runs
         * synchronously only on a cache hit.
         */
        private fun loadThumbByContentUri(
            loader: MediaThumbnailLoader,
            item: ItemSource,
            view: SimpleDraweeView,
            type: String,
            resizeOptions: ResizeOptions,
            blur: Boolean,
            successCallback: Function0<Unit>,
        ) {
            AppLog.logDebug(
                TAG,
                "loadThumbByContentUri() called with: item = $item, type = $type, options = $resizeOptions, blur = $blur, successCallback = $successCallback"
            )
            //执行异步线程池加载
            val startTime = System.currentTimeMillis()
            val uri = item.getContentUri()

            // The tag records which uri this cell now wants; ThumbLoadCallback ignores any async
            // result whose uri string differs, because a reused view may have been rebound before
            // the decode finished.
            view.tag = uri.toString()

            // The lookup holds the cache's monitor, and with no cache it yields null, so the async
            // path is always taken.
            val cacheBitmap = loader.bitmapCache?.let { cache ->
                synchronized(cache) { cache.bitmaps[uri.toString()] }
            } as Bitmap?

            //Just make sure it not null or not Recycled
            if (cacheBitmap == null || cacheBitmap.isRecycled) {
                // The placeholder stays until the async result lands, so the cell never keeps
                // showing a previous item's image.
                view.setImageDrawable(SkinUtils.getDrawable(R.drawable.capa_album_thumbnail))
                loader.loadThumbAsync(
                    uri,
                    startTime,
                    item,
                    view,
                    type,
                    resizeOptions,
                    blur,
                    successCallback
                )
            } else {
                // just use cache
                view.setImageBitmap(cacheBitmap)
                // Cache hits report success immediately, on the caller's thread.
                successCallback()
            }
        }

        /**
         * Builds a Fresco request for the content uri, resized to the thumbnail size, and falls
         * back to the file path only if building or attaching the controller throws; failures
         * reported later by Fresco reach TimingImageListener instead.
         */
        private fun loadThumbByUriWithFresco(
            item: ItemSource,
            view: SimpleDraweeView,
            type: String,
            resizeOptions: ResizeOptions,
            blur: Boolean,
            successCallback: Function0<Unit>,
        ) {
            AppLog.logDebug(
                TAG,
                "loadThumbByUriWithFresco() called with: item = $item, type = $type, resizeOptions = $resizeOptions, blur = $blur, successCallback = $successCallback"

            )

            // The LongRef is shared with TimingImageListener, which overwrites it when Fresco
            // submits the request.
            val cost = Ref.LongRef()
            cost.element = System.currentTimeMillis()
            val contentUri = item.getContentUri()
            AppLog.logDebug(TAG, "contentUri = $contentUri")
            try {
                view.hierarchy.setPlaceholderImage(
                    SkinUtils.getDrawable(R.drawable.capa_album_thumbnail)
                )
                val decodeOptionsBuilder = ImageDecodeOptionsBuilder<ImageDecodeOptionsBuilder<*>>()
                // Decoding all frames lets animated images play rather than show only their first
                // frame.
                decodeOptionsBuilder.setDecodeAllFrames(true)
                val decodeOptions = ImageDecodeOptions(decodeOptionsBuilder)
                val requestBuilder = ImageRequestBuilder.newBuilderWithSource(contentUri)
                requestBuilder.setImageDecodeOptions(decodeOptions)
                requestBuilder.setResizeOptions(resizeOptions)
                val imageRequest = requestBuilder.build()
                val controllerBuilder = Fresco.newDraweeControllerBuilder()
                // Passing the old controller lets Fresco reuse it for a recycled view.
                controllerBuilder.setOldController(view.controller)
                controllerBuilder.setImageRequest(imageRequest)
                controllerBuilder.setControllerListener(TimingImageListener(cost, successCallback))
                view.controller = controllerBuilder.build()

            } catch (exception: Exception) {
                AppLog.logError(TAG, exception.localizedMessage, exception)
                // The fallback loads the same item from its file path with unchanged size, blur
                // and callback.
                loadThumbByOriginFile2(item.path, type, view, resizeOptions, blur, successCallback)
            }
        }

        /**
         * Loads from a local file path through loadImage, optionally appending a box blur as a
         * pipeline postprocessor.
         */
        fun loadThumbByOriginFile2(
            path: String,
            type: String,
            view: SimpleDraweeView,
            options: ResizeOptions,
            blur: Boolean,
            successCallback: Function0<Unit>

        ) {
            AppLog.logDebug(
                TAG,
                "loadThumbByOriginFile() called with: path = $path, type = $type, options = $options, blur = $blur, successCallback = $successCallback"
            )

            val pretreatedPath = "file://$path"
            val context = view.context.applicationContext
            view.hierarchy.setPlaceholderImage(SkinUtils.getDrawable(R.drawable.capa_album_thumbnail))

            // Weak references keep the pending load from holding the view, context or callback
            // alive after the cell is gone.
            val weakContext = WeakReference<Context>(context)
            val weakView = WeakReference<SimpleDraweeView>(view)
            val weakSuccessCallback = WeakReference(successCallback)

            // The load's success callback (runs successCallback while the view is attached),
            // passed as the extension info's third field.
            val slotData = ViewAttachCallback(weakContext, weakView, weakSuccessCallback)
            // The resize options' width and height are passed to ImageLoader.
            val width = options.width
            val height = options.height
            val loadOptions = ImageExtensionInfo(transformOption = slotData)
            // The blur uses 3 iterations of radius 4, the same values ThumbLoadCallback applies to
            // async results.
            if (blur) {
                (loadOptions.attachments as ArrayList<Postprocessor>).add(IterativeBoxBlurPostProcessor(3, 4))
            }
            loadImage(
                view,
                pretreatedPath,
                width,
                height,
                info = loadOptions
            )
        }
    }


    /**
     * Runs ThumbnailTask on the thread pool and delivers its pair on the main thread to
     * ThumbLoadCallback, which compares the pair's first value with the view's tag, or delivers
     * any error to ThumbLoadErrorCallback.
     */
    fun loadThumbAsync(
        uri: Uri,
        startTime: Long,
        item: ItemSource,
        view: SimpleDraweeView,
        type: String,
        options: ResizeOptions,
        blur: Boolean,
        successCallback: Function0<Unit>
    ) {
        AppLog.logDebug(
            TAG,
            "asyncLoadThumbAboveQ() called with: uri = $uri, startTime = $startTime, item = $item, type = $type, options = $options, blur = $blur, successCallback = $successCallback"
        )
        val observable = Observable.create(ThumbnailTask(this, options, uri, view))
            .subscribeOn(Schedulers.from(ThreadPoolManager.newThreadPool))
            .observeOn(AndroidSchedulers.mainThread())
        // AutoDispose ends the subscription at the activity's ON_DESTROY, so neither handler runs
        // once the activity is destroyed.
        val converter = AutoDispose.autoDisposable<Pair<String, Bitmap>>(
            ScopeProviders.from(activity, Lifecycle.Event.ON_DESTROY)
        )
        val onResult = ThumbLoadCallback(
                    view,
                    options,
                    item,
                    this,
                    type,
                    successCallback,
                    blur
                )
        val onError = ThumbLoadErrorCallback(
                    view,
                    options,
                    item,
                    this,
                    type,
                    successCallback,
                    blur
                )
        // The returned disposable is not kept, and disposal is left entirely to AutoDispose.
        observable.`as`(converter).subscribe({ onResult(it) }, { onError(it) })

    }


}
