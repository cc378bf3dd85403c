/*
 * Loads images into Fresco SimpleDraweeViews. loadImage checks the URI first. A local GIF that
 * fits the size limit is shown directly as a GifDrawable. Otherwise the URI may be swapped for a
 * cached file from LocalImageCache, and a resized ImageRequest and controller are built with
 * decode options, postprocessors, rotation and rounding. Local mp4 or mov sources that are not yet
 * cached also get a WebpSaveSubscriber hooked onto the controller's data source. When width or
 * height is not positive, the work goes to loadWithoutResize. Both paths record a one-to-one link
 * between the controller id and the URI in CacheRegistry before setting the controller.
 */
package bitmap.loader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.graphics.drawable.Animatable
import android.view.View
import android.widget.ImageView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.datasource.DataSource
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.drawee.generic.RoundingParams
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.Postprocessor
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.lorvodex.utils.core.VersionCodeProvider
import app.subscription.CompositeKey
import app.subscription.ImageSource
import image.ImageRoundingShape
import image.ImageExtensionInfo
import image.RequiredParams
import image.ResizeOption
import listener.ImageControllerListener
import listener.ImageRequestListener
import app.log.AppLog
import pl.droidsonroids.gif.GifDrawable
import image.postprocess.MultiPostProcessor
import com.lorvodex.xhs.sliver.utils.SliverReflectUtils.ReflectCache
import bitmap.loader.XhsBitmapUtils.SourceType
import app.store.CacheRegistry
import image.pipeline.WebpSaveSubscriber
import app.training.AppUtils
import java.io.File

/**
 * CIRCLE rounds the image as a circle and adds a border only when info.rotation is non-zero,
 * passing rotation as the border colour and ratio as its width. ROUNDED_RECT uses info.width as
 * the corner radius, and other shapes leave rounding unchanged. A non-zero info.height is set as
 * the placeholder resource.
 */
fun applyRounding(info: ImageExtensionInfo, drawee: SimpleDraweeView) {
    when (info.scaleType) {
        ImageRoundingShape.CIRCLE       -> drawee.hierarchy?.setRoundingParams(RoundingParams().apply {
            setRoundAsCircle(true)
            info.rotation.takeIf { it != 0 }?.let { setBorder(it, info.ratio) }
        })
        ImageRoundingShape.ROUNDED_RECT -> drawee.hierarchy?.setRoundingParams(RoundingParams.fromCornersRadius(info.width.toFloat()))
        else                    -> {}
    }
    if (info.height != 0) drawee.hierarchy?.setPlaceholderImage(info.height)
}

fun loadImage(
    drawee: SimpleDraweeView?,
    uriString: String?,
    width: Int,
    height: Int,
    resizeOption: ResizeOption? = ResizeOption.CENTER_CROP,
    callerContext: Any? = null,
    info: ImageExtensionInfo = ImageExtensionInfo(),
    cacheChoice: ImageRequest.CacheChoice? = ImageRequest.CacheChoice.DEFAULT
) {
    if (drawee == null || uriString == null) return
    if (VersionCodeProvider.isDebug() && !uriString.startsWith("file://")
        && !uriString.startsWith("http") && !uriString.startsWith("res://")
    ) throw RuntimeException("uriString must start with http or file://")

    val onlyLoadFirstFrame: Boolean
    val uri = Uri.parse(uriString) ?: return
    val config = Bitmap.Config.ARGB_8888

    // A local GIF whose full-size bitmap stays under 10 MB is shown directly as an animated drawable
    if (uri.toString().startsWith("file://") && uri.toString().endsWith(".gif")) {
        // When info.isDisabled is false, a local GIF always decodes only its first frame and never
        // takes the GifDrawable shortcut.
        if (info.isDisabled) {
            val path = uri.toString().let {
                if (it.startsWith("file://")) it.substring(it.indexOf("file://") + "file://".length)
                else it
            }
            // inJustDecodeBounds reads only the dimensions, so no pixel memory is allocated here.
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, opts)
            // The estimate is width × height × 4 bytes for ARGB_8888. For example, 2000×1500×4 =
            // 12,000,000, which is more than 10,485,760, so only the first frame is loaded.
            onlyLoadFirstFrame = opts.outWidth * opts.outHeight * 4 > 10 * 1024 * 1024
            if (!onlyLoadFirstFrame) {
                try {
                    // If the file is missing, the method returns and leaves the view unchanged. If
                    // GifDrawable throws, the error is logged and loading falls through to the
                    // Fresco path with animation allowed.
                    val gifFile = File(AppUtils.getFilePath(uri)); if (!gifFile.exists()) return
                    drawee.setImageDrawable(GifDrawable(gifFile)); drawee.scaleType = ImageView.ScaleType.CENTER_CROP; return
                } catch (e: Throwable) { AppLog.logError("ImageLoader", e) }
            }
        } else onlyLoadFirstFrame = true
    } else onlyLoadFirstFrame = false

    val required = RequiredParams(uri, width, height, resizeOption ?: ResizeOption.CENTER_CROP, config, info)
    val isInMemory = Fresco.getImagePipeline().isInBitmapMemoryCache(uri)
    // On a memory-cache hit the original URI is kept so the cached bitmap is reused. Otherwise
    // LocalImageCache may redirect the request to a cached file.
    val resolvedUri = if (isInMemory) uri else LocalImageCache.resolveUri(required)
    val attachments = info.attachments?.takeIf { it.isNotEmpty() }
    // Null or empty attachments give no postprocessor. A single one is used as it is, and several
    // are chained in a MultiPostProcessor.
    val processor: Postprocessor? = attachments?.let { if (it.size == 1) it[0] else MultiPostProcessor(it) }
    required.realUri = resolvedUri

    if (width > 0 && height > 0) {
        val imgReq = ImageRequestBuilder.newBuilderWithSource(resolvedUri).apply {
            setCacheChoice(cacheChoice)
            // Rotation from image metadata is applied only when info.isFinal is set.
            setRotationOptions(if (info.isFinal) RotationOptions.autoRotate() else RotationOptions.disableRotation())
            setImageDecodeOptions(CompositeKey(ImageDecodeOptionsBuilder<ImageDecodeOptionsBuilder<*>>().apply {
                // setForceStaticImage(onlyLoadFirstFrame) makes animated sources decode as a still
                // image when the GIF check above asked for it.
                setCustomImageDecoder(ImageSource(required)); setForceStaticImage(onlyLoadFirstFrame); setBitmapConfig(config)
            }))
            setPostprocessor(processor)
            setRequestListener(ImageRequestListener())
            setResizeOptions(ResizeOptions(width, height))
        }.build()
        required.imageRequest = imgReq
        val controller = Fresco.newDraweeControllerBuilder().apply {
            setOldController(drawee.controller); callerContext?.let { setCallerContext(it) }
            // Whether animations start automatically depends on info.hasCrop.
            setAutoPlayAnimations(info.hasCrop)
            setImageRequest(imgReq)
            // The check uses reference equality, not content. When resolveUri swaps in a cached
            // file it returns a newly parsed Uri, so a different instance is reported as
            // CACHED_FILE.
            val source = if (isInMemory) SourceType.MEMORY else if (resolvedUri === uri) SourceType.ORIGIN_FILE else SourceType.CACHED_FILE
            System.currentTimeMillis()
            setControllerListener(ImageControllerListener(required, source))
            applyRounding(info, drawee); drawee.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // Fade-in is switched off unless info.isSmall is set, in which case the hierarchy's
            // default fade stays.
            if (!info.isSmall) drawee.hierarchy?.setFadeDuration(0)
        }.build()
        // The success callback the caller passed in the extension info runs once the image is set.
        info.transformOption?.let { cb -> controller.addControllerListener(object : BaseControllerListener<ImageInfo>() { override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) = cb.onSuccess(null) }) }

        // The video-format check uses the resolved URI's extension (mp4 or mov) and applies only
        // while the source has no cached copy.
        if ((LocalImageCache.videoFormats.value as Set<*>).contains(AppUtils.getFileExtension(resolvedUri)) && !required.isCached()) {
            if (!required.isLocalFile()) {
                required.toString()
            } else if (!required.isCached()) {
                AppUtils.getFilePath(required.uri)
                // The controller's data source is reached through reflection; the lookup is cached
                var method = ReflectCache.getCachedMethod(controller.javaClass.name, "getDataSource", arrayOf())
                if (method == null) {
                    // getDeclaredMethod searches only the controller's own class. If the method is
                    // not found, the result is null and no save subscriber is attached.
                    method = runCatching { controller.javaClass.getDeclaredMethod("getDataSource") }.getOrNull()
                    ReflectCache.cacheMethod(controller.javaClass.name, "getDataSource", arrayOf(), method)
                }
                val ds = if (method != null) {
                    method.isAccessible = true
                    try {
                        @Suppress("UNCHECKED_CAST")
                        method.invoke(controller) as DataSource<CloseableReference<CloseableImage>>
                    } catch (e: Exception) {
                        AppLog.logError("FasterFrescoLog", e); null
                    }
                } else null
                // The subscriber runs its callbacks on the UI thread through the immediate
                // executor.
                ds?.subscribe(WebpSaveSubscriber(required), UiThreadImmediateExecutorService.getInstance())
            }
        }

        resolvedUri.toString().let { key ->
            val cid = controller.id
            // Each URI key maps to one controller id. An earlier controller registered for the
            // same key loses its alias and its entry before the new id is recorded in both
            // directions.
            CacheRegistry.reverseKeys[key]?.let { CacheRegistry.keyAliases.remove(it); CacheRegistry.entries.remove(it) }
            CacheRegistry.reverseKeys[key] = cid; CacheRegistry.keyAliases[cid] = key
        }
        // The controller is attached last, after its listeners and registry entries are in place.
        drawee.controller = controller
    } else {
        // Because the branch above handles positive sizes, this call always takes the unresized
        // branch of loadWithoutResize.
        loadWithoutResize(drawee, resolvedUri, width, height, config, callerContext, info, onlyLoadFirstFrame, cacheChoice)
    }
}

/**
 * Builds and attaches a controller without URI resolution, the video-save hook or the GIF
 * shortcut. The source is reported only as MEMORY or ORIGIN_FILE.
 */
fun loadWithoutResize(
    drawee: SimpleDraweeView, uri: Uri, width: Int, height: Int,
    config: Bitmap.Config, callerContext: Any?, info: ImageExtensionInfo?,
    onlyLoadFirstFrame: Boolean, cacheChoice: ImageRequest.CacheChoice?
) {
    val autoPlay = info?.hasCrop ?: false
    // The decode config is not passed to RequiredParams here, unlike in loadImage.
    val required = RequiredParams(uri, width, height, ResizeOption.CENTER_CROP, info)
    val attachments = info?.attachments?.takeIf { it.isNotEmpty() }
    val processor: Postprocessor? = attachments?.let { if (it.size == 1) it[0] else MultiPostProcessor(it) }
    System.currentTimeMillis()
    val source = if (Fresco.getImagePipeline().isInBitmapMemoryCache(uri)) SourceType.MEMORY else SourceType.ORIGIN_FILE
    val controller = if (width > 0 && height > 0) {
        val imgReq = ImageRequestBuilder.newBuilderWithSource(uri).apply {
            setCacheChoice(cacheChoice)
            setImageDecodeOptions(ImageDecodeOptions(ImageDecodeOptionsBuilder<ImageDecodeOptionsBuilder<*>>().apply {
                setForceStaticImage(onlyLoadFirstFrame); setBitmapConfig(config)
            }))
            setRotationOptions(if (info != null && info.isFinal) RotationOptions.autoRotate() else RotationOptions.disableRotation())
            setResizeOptions(ResizeOptions(width, height))
            setRequestListener(ImageRequestListener())
            setPostprocessor(processor)
        }.build()
        Fresco.newDraweeControllerBuilder().apply {
            setOldController(drawee.controller); setAutoPlayAnimations(autoPlay); callerContext?.let { setCallerContext(it) }
            setControllerListener(ImageControllerListener(required, source))
            setImageRequest(imgReq)
            info?.let { applyRounding(it, drawee) }
            // On this path the fade is always switched off, whatever info.isSmall says.
            drawee.setLayerType(View.LAYER_TYPE_HARDWARE, null); drawee.hierarchy?.setFadeDuration(0)
        }.build()
    } else {
        // The request for a non-positive size has no resize, rotation or postprocessor options.
        // The builder also gets no old controller to reuse.
        val imgReq = ImageRequestBuilder.newBuilderWithSource(uri).apply {
            setCacheChoice(cacheChoice)
            setImageDecodeOptions(ImageDecodeOptions(ImageDecodeOptionsBuilder<ImageDecodeOptionsBuilder<*>>().apply {
                setForceStaticImage(onlyLoadFirstFrame); setBitmapConfig(config)
            }))
            setRequestListener(ImageRequestListener())
        }.build()
        Fresco.newDraweeControllerBuilder().setUri(uri).apply {
            setAutoPlayAnimations(autoPlay); callerContext?.let { setCallerContext(it) }; setImageRequest(imgReq)
            setControllerListener(ImageControllerListener(required, source))
        }.build()
    }
    // The same one-controller-per-URI registry update as in loadImage.
    val key = uri.toString(); val cid = controller.id
    CacheRegistry.reverseKeys[key]?.let { CacheRegistry.keyAliases.remove(it); CacheRegistry.entries.remove(it) }
    CacheRegistry.reverseKeys[key] = cid; CacheRegistry.keyAliases[cid] = key
    drawee.controller = controller
}
