/*
 * Extends Fresco's SimpleDraweeView so that one ImageOptions value sets the view's size, its
 * circle or rounded-corner shape, its placeholder and the URL it loads. Each setImageInfo variant
 * first rewrites layoutParams and the drawee hierarchy. It then loads either through setImageURI
 * or through a controller it builds itself. setImageURI skips a URI equal to imageUri, and when a
 * width and height can be found it swaps in a request resized to them. buildResizedRequest reads
 * the imageInfo field, so options must be stored before loading. imageUri is the shared dedup key,
 * and resetAndSetImageInfo clears it to force a reload.
 */
package com.lorvodex.widgets

import android.annotation.TargetApi
import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.drawee.generic.RoundingParams
import app.ui.widget.ImageOptions
import app.ui.widget.ImageShape
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder as PipelineControllerBuilder
import com.facebook.imagepipeline.common.ResizeOptions as TargetSize
import skin.SkinUtils

/**
 * 支持Shape的ImageView
 */
open class XYImageView : SimpleDraweeView {

    /**
     * Last options applied. buildResizedRequest reads its width and height, and
     * setImageInfoWithPlaceHolderImprove compares placeholders against it before replacing it.
     */
    @JvmField
    var imageInfo: ImageOptions? = null

    /**
     * URI of the last load started. setImageURI and setImageInfoWithControllerListener skip a load
     * whose URI equals it. It stays Uri.EMPTY until the first load.
     */
    @JvmField
    var imageUri: Uri = Uri.EMPTY

    constructor(context: Context) : super(context) {
        // All three constructors apply the same two settings, so a change here must be made in
        // each of them.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        //默认取消渐变
        setFadeDuration(0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        setFadeDuration(0)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        setFadeDuration(0)
    }

    /**
     * 添加了图像大小的修改设置
     */
    override fun setImageURI(uri: Uri?, caller: Any?) {

        // A null URI and a repeat of imageUri both return without touching the controller, so
        // calling again with the same URI keeps the current image and request.
        if (uri != null && imageUri != uri) {
            imageUri = uri
            // Fetched through the override below, so it is always a pipeline builder, even if the
            // superclass held none.
            val controllerBuilder = controllerBuilder
            (controllerBuilder as SimpleDraweeControllerBuilder).setCallerContext(caller)
            val builder = controllerBuilder.setUri(imageUri).apply {
                autoPlayAnimations = true
                // Passing the current controller lets the builder reuse it instead of creating a
                // new one.
                oldController = controller

                //修改图像大小
                val modifiedRequest = buildResizedRequest()
                // Null means no size is known yet, for example imageInfo null on a view not yet
                // laid out (0×0). In that case the builder keeps the plain request made by setUri.
                if (modifiedRequest != null) {
                    imageRequest = modifiedRequest
                }
            }
            controller = builder.build()
        }
    }

    /**
     * Applies size, rounding and overlay layers, then loads the url. With a listener the request
     * is built directly, so imageUri is recorded but no dedup or resize is applied.
     */
    fun setImageInfoWithListener(imageInfo: ImageOptions,
                                 listener: RequestListener?,
                                 caller: Any?) {
        // Stored before loading so that buildResizedRequest, reached through setImageURI, resizes
        // to this width and height.
        this.imageInfo = imageInfo
        imageInfo.run {
            // The view must already have layoutParams. cropRect is applied as margins, and only
            // when the size actually changes.
            if (width > 0 && height > 0 && (width != layoutParams.width || height != layoutParams.height)) {
                //宽高有一个为MATCH_PARENT和WRAP_CONTENT无效
                layoutParams.width = width
                layoutParams.height = height
                if (layoutParams is ViewGroup.MarginLayoutParams && cropRect != null) {
                    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(cropRect!!.left,
                            cropRect!!.top,
                            cropRect!!.right,
                            cropRect!!.bottom)
                }
                // Reassigning the same object makes the view request a new layout. Editing the
                // fields alone would leave the old size on screen. Example: options 200×100 on
                // params already 200×100 skip this whole block.
                layoutParams = layoutParams
            }
        }
        val builder: ImageRequestBuilder
        when (imageInfo.shape) {
            // CIRCLE builds fresh RoundingParams. setBorder receives cornerRadius as its colour
            // argument and blurRadius as its width, and it is called only when cornerRadius is
            // non-zero.
            ImageShape.CIRCLE -> RoundingParams().run {
                roundAsCircle = true
                if (imageInfo.cornerRadius != 0) {
                    setBorder(imageInfo.cornerRadius, imageInfo.blurRadius)
                }
                hierarchy.setRoundingParams(this)
            }
            // ROUNDED_RECT rounds all four corners by blurRadius. Other shapes leave the previous
            // rounding on the hierarchy.
            ImageShape.ROUNDED_RECT ->
                hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(imageInfo.blurRadius))
            else -> {
            }
        }
        // placeholderResId and placeholder both set the placeholder image, so a placeholder replaces
        // the resource when both are set. 0 leaves it unchanged.
        if (imageInfo.placeholderResId != 0) {
            hierarchy.setPlaceholderImage(SkinUtils.getDrawable(imageInfo.placeholderResId))
        }
        if (imageInfo.placeholder != null) {
            hierarchy.setPlaceholderImage(imageInfo.placeholder)
        }
        // Example: two calls with the same url and no listener start one load, while with a
        // listener each call rebuilds the controller.
        if (listener == null) {
            setImageURI(Uri.parse(imageInfo.url), caller)
        } else {
            val controllerBuilder = controllerBuilder
            // Recorded so that a later setImageURI with the same URL is skipped.
            imageUri = Uri.parse(imageInfo.url)
            builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageInfo.url))
            builder.setRequestListener(listener)
            controllerBuilder.imageRequest = builder.build()
            (controllerBuilder as SimpleDraweeControllerBuilder).setCallerContext(caller)
            controllerBuilder.autoPlayAnimations = true
            controllerBuilder.oldController = getControllerBuilder().oldController
            controller = controllerBuilder.build()
        }
    }

    /**
     * Takes width and height from imageInfo, falling back separately for each side to the view's
     * current size when the option is 0 or imageInfo is null. Example: options 0×300 on a view 720
     * wide give a 720×300 request. If either side is still 0 it returns null. The request is built
     * from imageUri, so set that first.
     */
    fun buildResizedRequest(): ImageRequest? {
        val resizedWidth = imageInfo?.width ?: 0
        val resizedHeight = imageInfo?.height ?: 0
        val finalWidth = if (resizedWidth == 0) getWidth() else resizedWidth
        val finalHeight = if (resizedHeight == 0) getHeight() else resizedHeight
        return if (finalWidth == 0 || finalHeight == 0) { // 如果宽高为0, 返回null, 告诉request不需要resize
            null
        } else {
            ImageRequestBuilder.newBuilderWithSource(imageUri).run {
                setResizeOptions(TargetSize(finalWidth, finalHeight))
                build()
            }
        }
    }

    /**
     * Runs the same size, shape and placeholder steps as setImageInfoWithListener. It then loads
     * like setImageURI, but with a null caller context and controllerListener cleared on the
     * builder, so no listener set earlier on that builder reaches the new controller.
     */
    fun setImageInfoWithControllerListener(imageInfo: ImageOptions) {
        this.imageInfo = imageInfo
        imageInfo.run {
            if (width > 0 && height > 0 && (width != layoutParams.width || height != layoutParams.height)) {
                //宽高有一个为MATCH_PARENT和WRAP_CONTENT无效
                layoutParams.width = width
                layoutParams.height = height
                if (layoutParams is ViewGroup.MarginLayoutParams && cropRect != null) {
                    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(cropRect!!.left,
                            cropRect!!.top,
                            cropRect!!.right,
                            cropRect!!.bottom)
                }
                layoutParams = layoutParams
            }
        }
        when (imageInfo.shape) {
            ImageShape.CIRCLE -> RoundingParams().run {
                roundAsCircle = true
                if (imageInfo.cornerRadius != 0) {
                    setBorder(imageInfo.cornerRadius, imageInfo.blurRadius)
                }
                hierarchy.setRoundingParams(this)
            }
            ImageShape.ROUNDED_RECT ->
                hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(imageInfo.blurRadius))
            else -> {
            }
        }
        if (imageInfo.placeholderResId != 0) {
            hierarchy.setPlaceholderImage(SkinUtils.getDrawable(imageInfo.placeholderResId))
        }
        if (imageInfo.placeholder != null) {
            hierarchy.setPlaceholderImage(imageInfo.placeholder)
        }

        // A URL equal to imageUri stops here without reloading, although the shape and placeholder
        // above have already been applied.
        val imageUri: Uri? = Uri.parse(imageInfo.url)
        if (imageUri != null && this.imageUri != imageUri) {
            this.imageUri = imageUri
            val controllerBuilder = controllerBuilder
            (controllerBuilder as SimpleDraweeControllerBuilder).setCallerContext(null)
            val builder = controllerBuilder.setUri(this.imageUri).apply {
                autoPlayAnimations = true
                oldController = controller
                controllerListener = null

                //修改图像大小
                val modifiedRequest = buildResizedRequest()
                if (modifiedRequest != null) {
                    imageRequest = modifiedRequest
                }
            }
            controller = builder.build()
        }
    }

    /**
     * 提升占位符功能，如果设置的占位符和之前的占位符是一致的。将不再重复
     */
    fun setImageInfoWithPlaceHolderImprove(imageInfo: ImageOptions) {
        // Size and shape are applied every time, as in the other variants. Only the placeholder
        // steps below compare with the previous options.
        imageInfo.run {
            if (width > 0 && height > 0 && (width != layoutParams.width || height != layoutParams.height)) {
                //宽高有一个为MATCH_PARENT和WRAP_CONTENT无效
                layoutParams.width = width
                layoutParams.height = height
                if (layoutParams is ViewGroup.MarginLayoutParams && cropRect != null) {
                    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(cropRect!!.left,
                            cropRect!!.top,
                            cropRect!!.right,
                            cropRect!!.bottom)
                }
                layoutParams = layoutParams
            }
        }
        when (imageInfo.shape) {
            ImageShape.CIRCLE -> RoundingParams().run {
                roundAsCircle = true
                if (imageInfo.cornerRadius != 0) {
                    setBorder(imageInfo.cornerRadius, imageInfo.blurRadius)
                }
                hierarchy.setRoundingParams(this)
            }
            ImageShape.ROUNDED_RECT ->
                hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(imageInfo.blurRadius))
            else -> {
            }
        }


        // Compared with the previous options, which are replaced only after these checks.
        // Assigning earlier would make both checks always skip.
        if (imageInfo.placeholderResId != 0 && (this.imageInfo == null || this.imageInfo?.placeholderResId != imageInfo.placeholderResId)) {
            // Example: two calls with the same placeholderResId load the drawable from SkinUtils
            // once. A different id, or no earlier options, sets it again.
            hierarchy.setPlaceholderImage(SkinUtils.getDrawable(imageInfo.placeholderResId))
        }
        // Drawables are compared with !=, so a different Drawable instance replaces the
        // placeholder, while passing the same instance again does not.
        if (imageInfo.placeholder != null && (this.imageInfo== null || this.imageInfo?.placeholder != imageInfo.placeholder)) {
            hierarchy.setPlaceholderImage(imageInfo.placeholder)
        }

        this.imageInfo = imageInfo
            // setImageURI's resize reads this.imageInfo, so here it uses the new options'
            // width and height.
            setImageUrl(imageInfo.url)

    }

    /**
     * Null or empty input returns with no change. Otherwise the parsed URI goes through
     * setImageURI, so dedup and resize apply.
     */
    fun setImageUrl(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        setImageURI(Uri.parse(url))
    }


    /**
     * Returns the superclass builder when it is a pipeline builder, otherwise a new one from
     * Fresco. A new one is not stored, so callers keep it in a local before configuring and
     * building from it.
     */
    override fun getControllerBuilder(): PipelineControllerBuilder {
        var pipelineControllerBuilder: PipelineControllerBuilder? = null
        val abstractDraweeControllerBuilder = super.getControllerBuilder()
        if (abstractDraweeControllerBuilder != null && abstractDraweeControllerBuilder is PipelineControllerBuilder) {
            pipelineControllerBuilder = abstractDraweeControllerBuilder
        }
        if (pipelineControllerBuilder == null) {
            pipelineControllerBuilder = Fresco.newDraweeControllerBuilder()
        }
        return pipelineControllerBuilder
    }

    fun getImageUri(): Uri {
        return imageUri
    }

    /**
     * The safe call means nothing happens when no hierarchy is set.
     */
    fun setFadeDuration(durationMs: Int) {
        hierarchy?.setFadeDuration(durationMs)
    }



    /**
     * Passes no request listener and no caller context, so the load takes the setImageURI path
     * with dedup and resize.
     */
    fun setImageInfo(imageInfo: ImageOptions) {
        setImageInfoWithListener(imageInfo, null, null)
    }

    companion object {
        /**
         * Clearing imageUri first makes setImageURI treat the URL as new, so the same URL reloads
         * and the resized request is rebuilt from the new options.
         */
        @JvmStatic
        fun resetAndSetImageInfo(imageView: XYImageView, imageInfo: ImageOptions) {
            imageView.imageUri = Uri.EMPTY
            imageView.setImageInfoWithListener(imageInfo, null, null)
        }
    }


}
