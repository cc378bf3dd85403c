/*
 * Loads decoded bitmaps through the Fresco pipeline and hands callers a mutable copy. It also
 * decodes local files synchronously. loadImage and loadImageInternal call isInPipelineCache first,
 * which may rewrite realUri for local files through LocalImageCache, then buildRequest. A
 * memory-cache hit is served by getCachedBitmap; otherwise fetchDecodedImage is subscribed with a
 * BitmapDataSubscriber. On success the subscriber copies the bitmap, may queue the file for
 * LocalImageCache, closes the data source and evicts the entry. loadLocalImageSync decodes through
 * BitmapDecodeUtils and BitmapScaler, and on any exception falls back to BitmapFactory with a
 * power-of-two sample size.
 */
package bitmap.loader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import app.decode.BitmapDecodeUtils
import app.error.report.CrashReporter
import app.log.AppLog
import app.log.LogBusiness
import app.log.LogLevel
import app.subscription.CompositeKey
import app.subscription.ImageSource
import app.training.AppUtils
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.lorvodex.utils.XYUtilsCenter
import image.ImageExtensionInfo
import image.RequiredParams
import image.ResizeOption
import image.pipeline.BitmapScaler
import image.postprocess.MultiPostProcessor
import listener.ImageRequestListener
import com.facebook.imagepipeline.image.ImageInfo
import java.io.File
import java.io.FileInputStream

/**
 * 访问图片的工具类。在调用方不知道是否在 pipeline 缓存里的前提下，
 * 使用 [isInPipelineCache] 或者 [loadImage] 来访问图片，因为它可以查询 LocalImageCache。
 *
 */
object XhsBitmapUtils {

    /**
     * Callback for bitmap loads; onFailure defaults to a no-op, so implementers may override only
     * onSuccess.
     */
    interface BitmapCallback {
        fun onSuccess(bitmap: Bitmap)
        fun onFailure() {}
    }

    interface ImageResultCallback {
        fun onFailure()
        fun onSuccess(result: ImageInfo)
    }


    /**
     * Looks up the bitmap memory cache with the key built from the request and a null caller
     * context. It returns a copy, or null on a miss, a non-bitmap image or a recycled bitmap.
     */
    fun getCachedBitmap(request: ImageRequest): Bitmap? {
        val cacheKey = Fresco.getImagePipeline().cacheKeyFactory.getBitmapCacheKey(request, null)
        val imageReference = Fresco.getImagePipeline().bitmapMemoryCache.get(cacheKey)
        if (imageReference != null) {
            try {
                val image = imageReference.get()
                if (image is CloseableBitmap) {
                    val bitmap = image.underlyingBitmap
                    if (bitmap != null && bitmap.isRecycled) {
                        // 如果获取到的Bitmap被回收，则清除该bitmap缓存，否则下次有可能还会拿到被回收的bitmap
                        Fresco.getImagePipeline().bitmapMemoryCache.removeAll { it == cacheKey }
                    } else {
                        // A copy, as the subscriber hands out: the cache may free its own bitmap
                        // once the reference is closed below.
                        return bitmap?.copy(bitmap.config, true)
                    }
                }
            } finally {
                // Runs on every path, including the early return, so the cache reference is always
                // released; the copy is taken before this.
                CloseableReference.closeSafely(imageReference)
            }
        }
        return null
    }



    /**
     * 访问图片的核心方法，会优先访问pipeline中是否缓存，如果有缓存直接回调否则直接异步加载。
     * @param loadRequest 参数类
     * @param retryOnRecycle bitmap被回收时是否重新加载一次
     */
    fun loadImageInternal(
        loadRequest: RequiredParams, retryOnRecycle: Boolean, listener: BitmapCallback, callerTag: Any?
    ) {
        // This must run before buildRequest. For local files it sets the real URI, and
        // buildRequest reads that URI through realUri.
        val isInCache = isInPipelineCache(loadRequest)
        val request = buildRequest(loadRequest)
        // When buildRequest yields null, neither listener method is called.
        if (request !== null) {
            // The cache check is only a fast path: if getCachedBitmap returns null, for a recycled
            // or non-bitmap entry, the code falls through to a normal fetch.
            if (isInCache) {
                val bitmap = getCachedBitmap(request)
                if (bitmap != null) {
                    listener.onSuccess(bitmap)
                    return
                }
            }
            // The subscriber gets the data source itself so it can close it after delivering.
            // Results are delivered on the UI thread, running at once when already on it.
            Fresco.getImagePipeline().fetchDecodedImage(request, callerTag).apply {
                subscribe(
                    BitmapDataSubscriber(request, loadRequest, this, retryOnRecycle, listener),
                    UiThreadImmediateExecutorService.getInstance()
                )
            }
        }
    }

    /**
     * 构建一个request，主要是把postprocessor等参数拷贝过来。
     */
    fun buildRequest(loadRequest: RequiredParams): ImageRequest? {
        // A prebuilt imageRequest wins outright; width, height, decoder and attachments are then
        // ignored.
        var request = loadRequest.imageRequest
        if (request == null) {
            val width = loadRequest.width
            val height = loadRequest.height
            val decodeOptions = ImageDecodeOptions.defaults()
            // A non-positive size, or a URI whose text contains "gif", gives a plain request with
            // no resize, custom decoder or postprocessor. loadImage passes 0 and 0, so it always
            // takes this branch unless imageRequest is set.
            if (width <= 0 || height <= 0 || loadRequest.uri.toString().contains("gif")) {
                request = ImageRequest.fromUri(loadRequest.realUri)
            } else {
                // The attachments list maps as follows: empty gives no postprocessor, one entry is
                // used directly, and two or more are wrapped together in MultiPostProcessor.
                val postProcessor = loadRequest.extraInfo?.attachments?.let { list ->
                    when (list.size) {
                        0 -> null
                        1 -> list[0]
                        else -> {
                            MultiPostProcessor(list)
                        }
                    }
                }
                val options = ImageDecodeOptionsBuilder<ImageDecodeOptionsBuilder<*>>().apply {
                    setCustomImageDecoder(ImageSource(loadRequest))
                    setBitmapConfig(loadRequest.bitmapConfig)
                }
                request = ImageRequestBuilder.newBuilderWithSource(loadRequest.realUri).apply {
                    setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                    // 不自动翻转
                    setRotationOptions(RotationOptions.disableRotation())
                    setImageDecodeOptions(CompositeKey(options))
                    setPostprocessor(postProcessor)
                    setRequestListener(ImageRequestListener())
                    // Both dimensions are positive here, because the branch above filters out
                    // non-positive ones.
                    setResizeOptions(ResizeOptions(width, height))
                }.build()
            }
        }
        return request
    }

    /**
     * 订阅解码结果：bitmap 被回收时清除该缓存并按需重新加载，
     * 否则回调一份可修改的拷贝，然后释放数据源和内存缓存。
     */
    class BitmapDataSubscriber : BaseBitmapDataSubscriber {

        val request: ImageRequest
        val loadRequest: RequiredParams
        /**
         * Held so the subscriber can close it once the copy has been handed out.
         */
        val dataSource: DataSource<CloseableReference<CloseableImage>>
        val retryOnRecycle: Boolean
        val callerTag: Any?
        var listener: BitmapCallback?
        var callback: ((Bitmap) -> Unit)?

        constructor(
            request: ImageRequest,
            loadRequest: RequiredParams,
            dataSource: DataSource<CloseableReference<CloseableImage>>,
            retryOnRecycle: Boolean,
            listener: BitmapCallback?
        ) {
            this.request = request
            this.loadRequest = loadRequest
            this.dataSource = dataSource
            this.listener = listener
            this.retryOnRecycle = retryOnRecycle
            this.callback = null
            this.callerTag = null
        }

        /**
         * Callback variant: retryOnRecycle is fixed to false and no listener is set.
         */
        constructor(
            request: ImageRequest,
            loadRequest: RequiredParams,
            dataSource: DataSource<CloseableReference<CloseableImage>>,
            callback: ((Bitmap) -> Unit)?,
            callerTag: Any?
        ) {
            this.request = request
            this.loadRequest = loadRequest
            this.dataSource = dataSource
            this.callback = callback
            this.listener = null
            this.retryOnRecycle = false
            this.callerTag = callerTag
        }

        /**
         * A null bitmap reports failure to the listener only; a callback-only caller receives
         * nothing.
         */
        public override fun onNewResultImpl(bitmap: Bitmap?) {
            val listener = this.listener
            val callback = this.callback
            if (bitmap == null) {
                listener?.onFailure()
            } else if (callback != null || listener != null) {
                // A recycled result is evicted first. The retry passes retryOnRecycle false, so a
                // second recycle ends in failure instead of looping.
                if (bitmap.isRecycled) {
                    val cacheKey =
                        Fresco.getImagePipeline().cacheKeyFactory.getBitmapCacheKey(request, null)
                    Fresco.getImagePipeline().bitmapMemoryCache.removeAll { it == cacheKey }
                    if (retryOnRecycle) {
                        if (listener != null) {
                            loadImageInternal(loadRequest, false, listener, callerTag)
                        } else if (callback != null) {
                            // 只有回调函数时，按同样的流程重新加载一次
                            val isInCache = isInPipelineCache(loadRequest)
                            val retryRequest = buildRequest(loadRequest)
                            if (retryRequest != null) {
                                if (isInCache) {
                                    val cachedBitmap = getCachedBitmap(retryRequest)
                                    if (cachedBitmap != null) {
                                        callback.invoke(cachedBitmap)
                                        return
                                    }
                                }
                                Fresco.getImagePipeline().fetchDecodedImage(retryRequest, callerTag).apply {
                                    subscribe(
                                        BitmapDataSubscriber(retryRequest, loadRequest, this, callback, callerTag),
                                        UiThreadImmediateExecutorService.getInstance()
                                    )
                                }
                            }
                        } else {
                            listener?.onFailure()
                        }
                    } else {
                        listener?.onFailure()
                    }
                } else {
                    val params = loadRequest

                    // Local files not yet in LocalImageCache are queued only while the queue holds
                    // at most 200 entries. At size 200 one more is added, giving 201; at 201
                    // nothing is added.
                    if (LocalImageCache.baseCacheDir != null && LocalImageCache.ensureCacheDir()) {
                        if (params.isLocalFile() && !params.isCached()) {
                            if (LocalImageCache.pendingCacheQueue.size <= 200) { // 超标就不缓存了
                                LocalImageCache.pendingCacheQueue.add(params)
                            }
                        }
                    }

                    // 回调一份可修改的bitmap拷贝
                    val modifiableBitmap = bitmap.copy(bitmap.config, true)
                    callback?.invoke(modifiableBitmap)
                    listener?.onSuccess(modifiableBitmap)
                    // 释放数据源，并清除该bitmap的内存缓存
                    dataSource.close()
                    // Removing the memory entry after delivery means a later load of the same
                    // request goes back through the pipeline instead of the memory cache.
                    val cacheKey = Fresco.getImagePipeline().cacheKeyFactory.getBitmapCacheKey(request, null)
                    Fresco.getImagePipeline().bitmapMemoryCache.removeAll { it == cacheKey }
                }
            }
        }

        /**
         * Logs both the original and the resolved URI, closes the data source and notifies only
         * the listener.
         */
        public override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            val app = XYUtilsCenter.getApplication()

            val msg = "XhsBitmapUtils.onFailureImpl(), originUri = ${loadRequest.uri}, realUri = ${loadRequest.realUri}"
            ComparisonHelper.log("FasterFrescoLog", msg)
            AppLog.log(LogBusiness.APP_LOG, "Faster_Fresco_Exception", msg, null, LogLevel.Warn)

            dataSource.close()
            listener?.onFailure()
        }
    }

    fun loadImage(uri: Uri, resizeOption: ResizeOption, listener: BitmapCallback, callerTag: Any? = null) {

        // The zero size sends buildRequest down its plain branch, so resizeOption does not shape
        // the request; a recycled result is retried once.
        val loadRequest = RequiredParams(uri, 0, 0, resizeOption, ImageExtensionInfo())
        loadImageInternal(loadRequest, true, listener, callerTag)
    }

    /**
     * 同步访问本地文件图片。给出宽高时按目标尺寸解码并缩放，否则直接解码。
     */
    fun loadLocalImageSync(
        localFilePath: String?, width: Int, height: Int,
        resizeOption: ResizeOption?
    ): Bitmap? {
        // A null or blank path returns null without logging; a missing file is logged before
        // returning null.
        if (null == localFilePath || localFilePath.trim().isEmpty()) {
            return null
        }
        if (!File(localFilePath).exists()) {
            val msg = "XhsBitmapUtils.loadLocalImageSync(), $localFilePath not exist"
            ComparisonHelper.log("FasterFrescoLog", msg)
            AppLog.log(LogBusiness.APP_LOG, "Faster_Fresco_Exception", msg, null, LogLevel.Warn)
            return null
        }
        // Without a positive target size the file is decoded in full, with no rotation, scaling or
        // local caching.
        if (width <= 0 || height <= 0) {
            // 没有给出明确的尺寸要求，直接解码返回
            return BitmapFactory.decodeFile(localFilePath)
        }
        val originUri = if (localFilePath.startsWith("file://"))
            Uri.parse(localFilePath)
        else Uri.parse("file://$localFilePath")
        val config = Bitmap.Config.ARGB_8888
        var result: Bitmap? = null
        val params = RequiredParams(
            originUri, width, height,
            resizeOption ?: ResizeOption.CENTER_CROP, config, ImageExtensionInfo()
        )
        LocalImageCache.resolveUri(params)
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(localFilePath)
            var rotation = 0
            val f = File(localFilePath)
            // The EXIF orientation in degrees is stored on params and passed to the decoder, so
            // the result comes back upright.
            if (f.exists()) {
                val exif =
                    ExifInterface(localFilePath)
                rotation = BitmapDecodeUtils.getOrientationDegree(exif)
            }
            params.rotationAngle = rotation
            // 只读取尺寸和类型
            val options = BitmapFactory.Options()
            // This bounds-only pass reads the MIME type from the path, so inputStream is untouched
            // and decodeStream reads it from the start.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(localFilePath, options)
            // The pair holds the decode options first and the bitmap second; both may be null.
            val pair = BitmapDecodeUtils.decodeStream(
                inputStream, width, height, options.outMimeType ?: "Unknown_Type",
                params.scaleType, rotation, config, true, null
            )
            result = pair?.second

            val decodeOptions = pair?.first

            if (result != null && result!!.width > 0 && result!!.height > 0) {
                // 比例与目标不一致或者比目标宽时，缩放到目标尺寸
                if (result!!.height * width != result!!.width * height || result!!.width > width) {
                    result = BitmapScaler.scale(result!!, width, height, false)
                }
                LocalImageCache.cacheBitmapIfNeeded(params, decodeOptions, result)
            } else {
                // A zero-sized or missing decode result is turned into null.
                result = null
            }

        } catch (e: Throwable) {

            // After reporting, the code retries with a plain BitmapFactory decode; this path skips
            // rotation, scaling to exact size and caching.
            CrashReporter.report(e)
            val msg = "XhsBitmapUtils.loadLocalImageSync()"
            AppLog.logError("XhsBitmapUtils", msg, e)
            AppUtils.reportThrowable(e)

            var options: BitmapFactory.Options? = null
            val exists = File(localFilePath).exists()
            val config = Bitmap.Config.ARGB_8888
            if (exists) {
                options = BitmapFactory.Options()
                options!!.inJustDecodeBounds = true
                BitmapFactory.decodeFile(localFilePath, options)
                options!!.inJustDecodeBounds = false
                // 采样率取不超过缩放比例的最大 2 的幂
                val application = XYUtilsCenter.getApplication()

                // Both width and height are positive here, because the earlier return handled
                // non-positive sizes. For a 1000x800 file and a 300x300 target, min(3.33, 2.67)
                // truncates to 2 and the loop gives sampleSize 2. A scale of 0 or 1 leaves
                // sampleSize at 1.
                val scale =
                    Math.min(1.0 * options!!.outWidth / width, 1.0 * options!!.outHeight / height)
                        .toInt()
                var sampleSize = 1
                while (sampleSize * 2 <= scale) {
                    sampleSize *= 2
                }
                options!!.inSampleSize = sampleSize
                options!!.inPreferredConfig = config
            }
            options?.let { it.inPremultiplied = true }
            // If the file vanished, options is null and BitmapFactory returns null for an
            // unreadable path, so result is null.
            result = BitmapFactory.decodeFile(localFilePath, options)
            result?.let { it.setPremultiplied(true) }
        } finally {
            // Errors from close are swallowed, so they cannot replace the result or the exception
            // already handled.
            runCatching { inputStream?.close() }
        }
        return result
    }

    enum class SourceType {
        ORIGIN_FILE,
        CACHED_FILE,
        MEMORY;
    }
    /**
     * 是否在 pipeline 的内存缓存中。如果不在内存缓存，那就意味着重新访问可能需要下载或者解码，不是一个可以立即
     * 回调获得结果的操作。
     */
    fun isInPipelineCache(loadRequest: RequiredParams): Boolean {
        var isInCache = false
        // Non-local images are checked by their original URI only, and realUri is left alone.
        if (!loadRequest.isLocalFile()) {
            loadRequest.uri?.let {
                isInCache =
                    Fresco.getImagePipeline().isInBitmapMemoryCache(it)
            }
        } else if (loadRequest.uri == loadRequest.realUri) {
            loadRequest.uri?.apply {
                isInCache = Fresco.getImagePipeline().isInBitmapMemoryCache(this)
            }
            if (false == isInCache) {
                loadRequest.realUri = LocalImageCache.resolveUri(loadRequest)
            } else {
                loadRequest.realUri = loadRequest.uri
            }
        } else {
            loadRequest.uri?.let {
                isInCache =
                    Fresco.getImagePipeline().isInBitmapMemoryCache(it)
            }
        }
        return isInCache
    }
}
