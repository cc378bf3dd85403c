/*
 * Shows an image behind a fixed crop frame and lets the user pan it with one finger and pinch-zoom
 * it, while the image always stays over the whole frame. configure stores the URIs, shape and
 * options, and onAttachedToWindow starts the loads. Each loaded bitmap goes through
 * onBitmapLoaded, which downscales it, lays out cropRect and clipPath for the shape, sizes
 * displayRect, builds a blurred backdrop and, when enabled, starts a background motion-blur pass
 * whose result replaces the shown bitmap. Touch events feed two gesture detectors whose callbacks
 * move displayRect through transformImageRect. onDraw then paints the image, an optional overlay
 * inside the frame, a blur or dark mask outside it, and the frame border. A bitmap passed to
 * onBitmapLoaded is owned by this view from then on and is recycled when replaced.
 */
package com.dorbevo.sigma.album.api.clip

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.google.gson.reflect.TypeToken
import com.dorbevo.sigma.camvault.R
import config.ConfigCenter
import app.blur.draggedTrackImageTask
import feature.LoadFailureFeedback
import app.looper.IdleTaskHandler
import imageloader.ImageLoader
import android.widget.ImageView.ScaleType
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import coroutine.CoroutineUtils
import toast.ToastUtils

class ClipImageView : View {
    var cropShape: CropShape? = null
    var imageUri: Uri? = null
    private var contentUri: Uri? = null
    private var uriText: String? = null
    var bitmapPaint: Paint? = null
    private var overlayPaint: Paint? = null
    private var maskPaint: Paint? = null
    private var borderPaint: Paint? = null
    /**
     * The bitmap onDraw paints: sourceBitmap, or the motion-blur result once a pass has finished
     * and the effect is on.
     */
    var displayBitmap: Bitmap? = null
    /**
     * The loaded and possibly downscaled image; recycled here when the next image replaces it.
     */
    private var sourceBitmap: Bitmap? = null
    /**
     * Cached motion-blur result for the current sourceBitmap. It is kept while the effect is
     * switched off, so switching it back on reuses it without recomputing, and it is recycled when
     * a new image arrives.
     */
    private var pendingBitmap: Bitmap? = null
    /**
     * Drawn inside the crop shape on top of the image with overlayAlpha; filled by the uriText
     * load.
     */
    @JvmField var overlayBitmap: Bitmap? = null
    /**
     * Quarter-size blurred copy of the image drawn outside the crop shape. It is null when
     * blurring is off, failed or had no RenderScript, and onDraw then falls back to a dark mask.
     */
    private var blurredBackground: Bitmap? = null
    private var renderScript: RenderScript? = null
    private var blurJob: Job? = null
    private var filterListener: FilterProcessListener? = null
    private var blurBackground: Boolean = true
    var onLoadFailed: (() -> Unit)? = null
    val executor: Executor = AsyncTask.THREAD_POOL_EXECUTOR

    /**
     * Where the whole bitmap is drawn, in view coordinates; it may reach past the view, and
     * transformImageRect keeps it covering cropRect.
     */
    val displayRect: RectF = RectF()
    /**
     * Outline of the crop shape: clips the overlay, is cut out of the outside mask and is stroked
     * as the border.
     */
    private val clipPath: Path = Path()
    /**
     * Bounding box of the crop frame, recomputed in onBitmapLoaded for circle, bib, race, medal
     * and rectangle shapes; any other shape leaves the previous value in place.
     */
    val cropRect: RectF = RectF()
    private val cropBoundsPath = Path()
    private var overlayAlpha: Float = 1f
    private val imagePosition: PointF = PointF()
    private val focusPoint: PointF = PointF()
    private val translation: PointF = PointF()
    /**
     * Zoom relative to the initial fit; transformImageRect refuses any value above 5.
     */
    private var currentScale: Float = 1f
    /**
     * currentScale at the start of a pinch; onScale multiplies it by the detector's accumulated
     * factor.
     */
    private var baseScale: Float = 1f
    private var scaleDetector: ScaleGestureDetector? = null
    private var gestureDetector: GestureDetector? = null
    private var scaling: Boolean = false
    private var dragging: Boolean = false
    private var lastTouchTime: Long = 0
    /**
     * Minimum gap in milliseconds between accepted move events in onTouchEvent.
     */
    private val minTouchIntervalMs = 16L

    /**
     * Fixed filter parameters passed to draggedTrackImageTask; only the defaults are used.
     * angleDegrees goes to direction, blendAmount to motionIntensity, softBlur to gaussIntensity,
     * saturation to colorIntensity and contrast to colorShift.
     */
    data class MotionBlurConfig(
        val angleDegrees: Float = 180f,
        val radius: Float = 100f,
        val softBlur: Float = 2f,
        val saturation: Float = 1.1f,
        val contrast: Float = 1.1f,
        val blendAmount: Float = 0.8f
    )

    private val motionBlurConfig = MotionBlurConfig()

    /**
     * Turning this on reuses pendingBitmap or starts a new pass. Turning it off cancels any
     * running pass and shows the unfiltered sourceBitmap, but keeps pendingBitmap cached.
     */
    var legacyMotionBlurEnabled: Boolean = true
        set(value) {
            // Assigning the same value again does nothing, so it neither restarts nor cancels a
            // pass.
            if (field == value) return
            field = value
            if (value) {
                applyLegacyMotionBlurIfNeeded()
            } else {
                blurJob?.cancel()
                displayBitmap = sourceBitmap
                invalidate()
            }
        }

    /**
     * Told how each motion-blur pass ends. onCancelled fires when a new pass is about to replace
     * an earlier one, onSkipped when the effect was turned off or the job was cancelled, and
     * onError(null) when the task returned no bitmap.
     */
    interface FilterProcessListener {
        fun onSuccess()
        fun onSkipped()
        fun onCancelled()
        fun onError(throwable: Throwable?)
    }

    constructor(context: Context) : super(context) {
        initGestureDetectors()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initGestureDetectors()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initGestureDetectors()
    }

    /**
     * Shows the cached result if there is one. Otherwise it cancels any earlier pass and runs
     * draggedTrackImageTask on the current sourceBitmap. It does nothing before an image has
     * loaded.
     */
    private fun applyLegacyMotionBlurIfNeeded() {
        val original = sourceBitmap ?: return
        if (pendingBitmap != null) {
            displayBitmap = pendingBitmap
            invalidate()
            return
        }

        // onCancelled is sent even when no earlier pass was running.
        blurJob?.cancel(null)
        filterListener?.onCancelled()

        // Main.immediate keeps the start and the handling of the result on the main thread, so the
        // bitmap fields are written there; only the filter itself runs on the Default pool.
        blurJob = CoroutineUtils.scope.launch(Dispatchers.Main.immediate) {
            try {
                val active = withContext(Dispatchers.Default) {
                    draggedTrackImageTask(
                        radius = motionBlurConfig.radius,
                        direction = motionBlurConfig.angleDegrees,
                        motionIntensity = motionBlurConfig.blendAmount,
                        gaussIntensity = motionBlurConfig.softBlur,
                        colorIntensity = motionBlurConfig.saturation,
                        colorShift = motionBlurConfig.contrast,
                        original = original
                    )
                }
                // The effect can be switched off while the filter runs; the finished bitmap is
                // then recycled instead of shown.
                if (!legacyMotionBlurEnabled) {
                    active?.let { recycleBitmap(it) }
                    filterListener?.onSkipped()
                } else if (active != null) {
                    pendingBitmap = active
                    displayBitmap = active
                    invalidate()
                    filterListener?.onSuccess()
                } else {
                    filterListener?.onError(null)
                }
            } catch (e: CancellationException) {
                filterListener?.onSkipped()
                throw e
            } catch (t: Throwable) {
                filterListener?.onError(t)
            } finally {
                // Clears blurJob only if it still refers to this coroutine, so a replaced pass
                // does not wipe the handle of the newer job.
                if (blurJob === coroutineContext[Job]) blurJob = null
            }
        }
    }

    companion object {
        /**
         * Computes displayRect for a zoom about focusPos plus a pan by translation, clamps it so
         * the image still covers cropRect, and applies it together with the new scale. It returns
         * false and changes nothing when the scale would pass 5 or the image would become narrower
         * or shorter than the frame. Callers pass displayRect's top-left corner as imagePosition.
         */
        private fun transformImageRect(
            view: ClipImageView,
            imagePosition: PointF,
            focusPos: PointF,
            scale: Float,
            newScale: Float,
            translation: PointF
        ): Boolean {
            if (newScale > 5f) return false
            val deltaScale = newScale / scale
            // The point under the focus stays fixed while zooming, because its distance from the
            // image edge grows by deltaScale. For example, focus 500, left edge 100 and deltaScale
            // 2 give 500 - 400 * 2 = -300 before the translation is added.
            var newX = focusPos.x - (focusPos.x - imagePosition.x) * deltaScale + translation.x
            var newY = focusPos.y - (focusPos.y - imagePosition.y) * deltaScale + translation.y
            var right = view.displayRect.width() * deltaScale + newX
            var bottom = view.displayRect.height() * deltaScale + newY
            var width = right - newX
            var height = bottom - newY

            // Zooming out stops where the image would no longer span the frame, because the edge
            // clamping below could not then cover it.
            if (view.currentScale > 5f || width < view.cropRect.width()) {
                return false
            }
            val crop = view.cropRect
            // Edges are pulled back onto the frame without changing the size. With the frame
            // spanning 100 to 900 and a width of 1000, a left of 150 becomes 100 with right 1100,
            // and a left of -200 with right 800 becomes -100 with right 900.
            if (newX > crop.left) {
                newX = crop.left
                right = newX + width
            }
            if (right < crop.right) {
                right = crop.right
                newX = right - width
            }

            if (height < crop.height()) {
                return false
            }

            if (newY > crop.top) {
                newY = crop.top
                bottom = newY + height
            }
            if (bottom < crop.bottom) {
                bottom = crop.bottom
                newY = bottom - height
            }

            // The rectangle is written only after every check has passed, so a rejected gesture
            // leaves the image where it was.
            view.displayRect.set(newX, newY, right, bottom)
            view.currentScale = newScale
            view.invalidate()
            return true
        }

    }

    /**
     * Returns a copy, so callers can change it without moving the crop frame.
     */
    val auxRect: RectF get() = RectF(cropRect)

    fun setFilterProcessListener(listener: FilterProcessListener?) {
        filterListener = listener
    }

    /**
     * Replaces the load failure callback; null clears it. Like configure, a callback is only kept
     * while LoadFailureFeedback is enabled.
     */
    fun setOnImageLoadFailed(listener: (() -> Unit)?) {
        onLoadFailed = if (LoadFailureFeedback.isEnabled()) listener else null
    }

    private fun setBitmapRect(bitmap: Bitmap) {
        // Fits the image to the frame width, keeping its aspect ratio, and centres it horizontally
        // in the view. For example, a 2000x3000 bitmap and a 900-wide frame give a height of 3000
        // / (2000 / 900) = 1350.
        val displayHeight =
            bitmap.height.toFloat() / (bitmap.width.toFloat() / cropRect.width())
        // These shapes place the frame off the view centre, so the image is centred vertically on
        // the frame; other shapes centre it in the view.
        val needMargin =
            cropShape is Medal || cropShape is RacePhoto || cropShape is BibNumber
        val top = (if (needMargin) {
            cropRect.top - (displayHeight - cropRect.height()) / 2
        } else {
            (height - displayHeight) / 2
        })
        var left = (width - cropRect.width()) / 2
        var right = left + cropRect.width()
        var bottom = top + displayHeight
        displayRect.set(left, top, right, bottom)

        // If fitting the width leaves the image shorter than the frame, it is scaled up to the
        // frame height instead and so becomes wider than the frame. For example, a 3000x1000
        // bitmap on a 900x900 frame first gets a height of 300; the factor 3 makes it 2700x900,
        // centred horizontally.
        if (displayRect.height() < cropRect.height()) {
            val dp = cropRect.height() / displayRect.height()
            val scaledWidth = displayRect.width() * dp
            val scaledHeight = displayRect.height() * dp
            left = (width - scaledWidth) / 2
            val top1 = (if (needMargin) {
                cropRect.top - (scaledHeight - cropRect.height()) / 2
            } else {
                (height - scaledHeight) / 2
            })
            right = left + scaledWidth
            bottom = top1 + scaledHeight
            displayRect.set(left, top1, right, bottom)
        }
    }

    /**
     * Entry point for every loaded image. The frame geometry comes from the view's width and
     * height at the moment the bitmap arrives, so the result depends on the size the view has by
     * then.
     */
    fun onBitmapLoaded(bitmap: Bitmap) {
        var scaled = bitmap
        val srcWidth = bitmap.width
        val srcHeight = bitmap.height
        // Downscale very large images so they fit into a drawable texture
        if (srcWidth > 4096 || srcHeight > 4096) {
            val widthF = srcWidth.toFloat()
            val heightF = srcHeight.toFloat()
            // Both sides shrink by the same ratio, so the larger overflowing side becomes 4096;
            // for example, 8192x2048 gives a ratio of 0.5 and 4096x1024. Each side is kept at 1
            // pixel or more.
            val ratio = min(4096f / widthF, 4096f / heightF)
            var targetWidth = (widthF * ratio).toInt()
            if (targetWidth < 1) {
                targetWidth = 1
            }
            var targetHeight = (heightF * ratio).toInt()
            if (targetHeight < 1) {
                targetHeight = 1
            }
            Logger.warn(
                "ClipImageView",
                "Bitmap too large (${srcWidth}x$srcHeight), downscaling to ${targetWidth}x$targetHeight"
            )
            scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)
        }
        // The cached motion-blur result belongs to the old image, so it is dropped.
        pendingBitmap?.let { recycleBitmap(it) }
        pendingBitmap = null
        val previous = sourceBitmap
        // A running motion-blur pass may still read the old source, so recycling it waits until
        // the cancelled job completes.
        if (previous != null && previous != scaled) {
            val running = blurJob
            if (running != null) {
                running.cancel()
                running.invokeOnCompletion { recycleBitmap(previous) }
            } else {
                recycleBitmap(previous)
            }
        }
        // Once a downscaled copy exists, the bitmap as loaded is no longer needed.
        if (scaled !== bitmap) {
            recycleBitmap(bitmap)
        }
        sourceBitmap = scaled
        displayBitmap = scaled

        // A 20 dp margin, converted with the system display metrics, used by the circle and
        // rectangle frames.
        val margin = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 20f, android.content.res.Resources.getSystem().displayMetrics)
        val doubleMargin = margin * 2f
        var availableHeight = height - doubleMargin
        clipPath.reset()
        cropBoundsPath.reset()
        val shape = cropShape
        // Circle: a square as wide as the view minus both margins, centred vertically, clipped by
        // a circle of half that width at the view centre.
        if (shape is Circle) {
            val size = width - doubleMargin
            val top = (height - size) / 2f
            cropRect.set(margin, top, width - margin, top + size)
            clipPath.addCircle(width / 2f, height / 2f, size / 2f, Path.Direction.CW)
        } else if (shape is BibNumber) {
            val density = context.resources.displayMetrics.density
            val screenWidth = context.resources.displayMetrics.widthPixels.toFloat()
            // Bib, race and medal frames are sized from the screen width in fixed proportions and
            // centred horizontally in the view, with 12 dp corners. For example, on a
            // 1080-pixel-wide screen the bib frame is 956.16 wide, starts at 806.4 and is 552.96
            // tall.
            val frameWidth = 332f * screenWidth / 375f
            val top = screenWidth * 280f / 375f
            val left = (width - frameWidth) / 2
            val right = left + frameWidth
            val bottom = 192f * screenWidth / 375f + top
            cropRect.set(left, top, right, bottom)
            clipPath.addRoundRect(left, top, right, bottom, android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 12f, android.content.res.Resources.getSystem().displayMetrics), android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 12f, android.content.res.Resources.getSystem().displayMetrics), Path.Direction.CW)
        } else if (shape is RacePhoto) {
            val density = context.resources.displayMetrics.density
            val screenWidth = context.resources.displayMetrics.widthPixels.toFloat()
            val frameWidth = 332f * screenWidth / 375f
            val top = screenWidth * 160f / 375f
            val left = (width - frameWidth) / 2
            val right = left + frameWidth
            val bottom = 423f * screenWidth / 375f + top
            cropRect.set(left, top, right, bottom)
            clipPath.addRoundRect(left, top, right, bottom, android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 12f, android.content.res.Resources.getSystem().displayMetrics), android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 12f, android.content.res.Resources.getSystem().displayMetrics), Path.Direction.CW)
        } else if (shape is Medal) {
            val density = context.resources.displayMetrics.density
            val screenWidth = context.resources.displayMetrics.widthPixels.toFloat()
            val frameWidth = 332f * screenWidth / 375f
            val frameHeight = 472f * screenWidth / 375f
            val top = screenWidth * 120f / 375f
            val left = (width - frameWidth) / 2
            // Debug logging only: the view size and the computed frame in px and dp.
            Logger.debug("ClipImageView", "========== ClipImageView - \u5956\u724c\u88c1\u5207\u6846\u8ba1\u7b97 ==========")
            Logger.debug("ClipImageView", "View\u5bbd\u5ea6: ${width}px (${width / density}dp)")
            Logger.debug("ClipImageView", "View\u9ad8\u5ea6: ${height}px (${height / density}dp)")
            Logger.debug(
                "ClipImageView",
                "\u4f7f\u7528\u6bd4\u4f8b\u6a21\u5f0f\uff08\u4e0e\u62cd\u7167\u9875\u9762\u4fdd\u6301\u4e00\u81f4\uff09"
            )
            Logger.debug(
                "ClipImageView",
                "========== \u6700\u7ec8\u88c1\u5207\u6846\u4f4d\u7f6e\u548c\u5c3a\u5bf8 =========="
            )
            Logger.debug("ClipImageView", "left: ${left}px (${left / density}dp)")
            Logger.debug("ClipImageView", "top: ${top}px (${top / density}dp)")
            Logger.debug("ClipImageView", "\u6700\u7ec8\u5bbd\u5ea6: ${frameWidth}px (${frameWidth / density}dp)")
            Logger.debug("ClipImageView", "\u6700\u7ec8\u9ad8\u5ea6: ${frameHeight}px (${frameHeight / density}dp)")
            Logger.debug("ClipImageView", "\u6700\u7ec8\u5bbd\u9ad8\u6bd4: ${frameWidth / frameHeight}")
            Logger.debug("ClipImageView", "\u5706\u89d2\u534a\u5f84: " + shape.cornerRadius + "dp")
            Logger.debug(
                "ClipImageView",
                "\u8bbe\u8ba1\u7a3f\u6807\u51c6: 332dp \u00d7 472dp, topMarginRatio=121/812, \u5bbd\u9ad8\u6bd4=0.7033898"
            )
            val right = left + frameWidth
            val bottom = top + frameHeight
            cropRect.set(left, top, right, bottom)
            clipPath.addRoundRect(left, top, right, bottom, android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 12f, android.content.res.Resources.getSystem().displayMetrics), android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 12f, android.content.res.Resources.getSystem().displayMetrics), Path.Direction.CW)
        } else if (shape is Rectangle) {
            var frameWidth = width - margin * 2f
            // An explicit originalRatio wins over width/height. The frame first takes the
            // full width minus margins and shrinks to the available height if it would be too
            // tall. For example, a width of 1000, ratio 0.5 and 1800 available give a height of
            // 2000, so the width becomes 900.
            val ratio = shape.originalRatio ?: (shape.width.toFloat() / shape.height)
            val fitHeight = frameWidth / ratio
            if (fitHeight > availableHeight) {
                frameWidth = availableHeight * ratio
            } else {
                availableHeight = fitHeight
            }
            val top = (height - availableHeight) / 2f
            val left = (width - frameWidth) / 2f
            val right = left + frameWidth
            val bottom = top + availableHeight
            cropRect.set(left, top, right, bottom)
            clipPath.addRect(left, top, right, bottom, Path.Direction.CW)
        }
        cropBoundsPath.addRect(cropRect, Path.Direction.CW)
        setBitmapRect(scaled)
        // The backdrop is blurred from a quarter-size copy at radius 25, the largest that
        // ScriptIntrinsicBlur accepts, and the allocations, the script and the small input are
        // freed at once. It is only built while renderScript exists, between attach and detach.
        // Any failure leaves no backdrop, so onDraw shows the dark mask instead.
        if (blurBackground) {
            try {
                blurredBackground?.let { recycleBitmap(it) }
                val rs = renderScript
                if (rs != null) {
                    val blurWidth = (scaled.width * 0.25f).toInt()
                    val blurHeight = (scaled.height * 0.25f).toInt()
                    val input = Bitmap.createScaledBitmap(scaled, blurWidth, blurHeight, false)
                    val output = Bitmap.createBitmap(blurWidth, blurHeight, Bitmap.Config.ARGB_8888)
                    val inputAllocation = Allocation.createFromBitmap(rs, input)
                    val outputAllocation = Allocation.createFromBitmap(rs, output)
                    val blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
                    blur.setRadius(25f)
                    blur.setInput(inputAllocation)
                    blur.forEach(outputAllocation)
                    outputAllocation.copyTo(output)
                    inputAllocation.destroy()
                    outputAllocation.destroy()
                    blur.destroy()
                    recycleBitmap(input)
                    blurredBackground = output
                }
            } catch (e: Exception) {
                Logger.exception("ClipImageView", "create blurred background failed", e)
                blurredBackground = null
            }
        }
        invalidate()
        // pendingBitmap was cleared above, so enabling the effect here always starts a fresh pass
        // for the new image.
        if (legacyMotionBlurEnabled) {
            applyLegacyMotionBlurIfNeeded()
        }
    }

    /**
     * Guards against recycling twice, since the same bitmap can be reached through several fields.
     */
    private fun recycleBitmap(bitmap: Bitmap) {
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    /**
     * Only stores settings; the loads start in onAttachedToWindow, so values set after attaching
     * are used only on the next attach. Alpha is clamped to 0..1, and the failure callback stays
     * unchanged while LoadFailureFeedback is disabled.
     */
    fun configure(
        imageUri: Uri?,
        cropShape: CropShape?,
        contentUri: Uri?,
        uriText: String?,
        alpha: Float,
        onLoadFailed: (() -> Unit)?,
        blurBackground: Boolean,
    ) {
        this.imageUri = imageUri
        this.contentUri = contentUri
        this.cropShape = cropShape
        this.uriText = uriText
        this.overlayAlpha = alpha.coerceIn(0f, 1f)
        this.blurBackground = blurBackground
        if (LoadFailureFeedback.isEnabled()) {
            this.onLoadFailed = onLoadFailed
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Created on every attach and destroyed on detach; onBitmapLoaded builds the backdrop only
        // while it exists.
        renderScript = android.renderscript.RenderScript.create(context)
        // This config value decides which source is tried first. When it is on, contentUri loads
        // at once and imageUri is the fallback; when it is off, imageUri comes first. Only one of
        // the two is loaded.
        val isUseContentUri: Boolean = ConfigCenter.instance.getValueNotNullByType(
            false,
            "use_new_pic_select",
            object : TypeToken<Boolean>() {}.type
        ) as Boolean
        Logger.debug("ConfigSyncManager", "isUseContentUri=$isUseContentUri")
        val content = contentUri
        val image = imageUri
        if (isUseContentUri) {
            if (content != null && !content.toString().isBlank()) {
                ImageLoader.load(content, ScaleType.CENTER_CROP, object : ImageLoader.Callback {
                    // A failed load shows a toast and calls onLoadFailed only when
                    // LoadFailureFeedback is enabled; the error is always logged.
                    override fun onLoadError() {
                        if (LoadFailureFeedback.isEnabled()) {
                            ToastUtils.showStringRes(R.string.album_load_img_failed)
                            onLoadFailed?.invoke()
                        }
                        Logger.error("ClipImageView", "loadImageAsync fail")
                    }

                    override fun onResourceReady(bitmap: Bitmap) {
                        onBitmapLoaded(bitmap)
                    }
                }, null)

            } else if (image != null && !image.toString().isBlank()) {
                // imageUri loads are deferred through addIdleHandler until this looper's queue
                // goes idle, while contentUri loads start at once.
                android.os.Looper.myQueue().addIdleHandler(IdleTaskHandler {
                    ImageLoader.load(image, ScaleType.CENTER_CROP, object : ImageLoader.Callback {
                        override fun onLoadError() {
                            if (LoadFailureFeedback.isEnabled()) {
                                ToastUtils.showStringRes(R.string.album_load_img_failed)
                                onLoadFailed?.invoke()
                            }
                            Logger.error("ClipImageView", "loadImageAsync fail")
                        }

                        override fun onResourceReady(bitmap: Bitmap) {
                            onBitmapLoaded(bitmap)
                        }
                    }, null)
                })
            }
        } else {

            if (image != null && !image.toString().isBlank()) {
                android.os.Looper.myQueue().addIdleHandler(IdleTaskHandler {
                    ImageLoader.load(image, ScaleType.CENTER_CROP, object : ImageLoader.Callback {
                        override fun onLoadError() {
                            if (LoadFailureFeedback.isEnabled()) {
                                ToastUtils.showStringRes(R.string.album_load_img_failed)
                                onLoadFailed?.invoke()
                            }
                            Logger.error("ClipImageView", "loadImageAsync fail")
                        }

                        override fun onResourceReady(bitmap: Bitmap) {
                            onBitmapLoaded(bitmap)
                        }
                    }, null)
                })
            } else if (content != null && !content.toString().isBlank()) {
                ImageLoader.load(content, ScaleType.CENTER_CROP, object : ImageLoader.Callback {
                    override fun onLoadError() {
                        if (LoadFailureFeedback.isEnabled()) {
                            ToastUtils.showStringRes(R.string.album_load_img_failed)
                            onLoadFailed?.invoke()
                        }
                        Logger.error("ClipImageView", "loadImageAsync fail")
                    }

                    override fun onResourceReady(bitmap: Bitmap) {
                        onBitmapLoaded(bitmap)
                    }
                }, null)

            }
        }
        // The overlay loads separately and a failure is ignored, leaving no overlay. It only
        // appears once an image is shown, because onDraw skips all drawing without displayBitmap.
        uriText?.let {
            ImageLoader.load(Uri.parse(it), ScaleType.CENTER_CROP, object : ImageLoader.Callback {
                override fun onLoadError() {
                }

                override fun onResourceReady(bitmap: Bitmap) {
                    overlayBitmap = bitmap
                    invalidate()
                }
            }, null)
        }
    }

    /**
     * Cancels the blur pass and frees the backdrop and RenderScript. sourceBitmap and
     * displayBitmap are kept, so the image can be redrawn after reattaching, but the backdrop
     * returns only with the next onBitmapLoaded.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        blurJob?.cancel()
        blurredBackground?.let { recycleBitmap(it) }
        blurredBackground = null
        renderScript?.destroy()
        renderScript = null
    }

    /**
     * Called once from each constructor. Both callbacks share imagePosition, focusPoint and
     * translation as scratch state and write their result into displayRect through
     * transformImageRect.
     */
    private fun initGestureDetectors() {
        scaleDetector =
            ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                // Returning false makes the detector keep accumulating scaleFactor since
                // onScaleBegin, so baseScale times it is the total zoom of this pinch rather than
                // a step for each event.
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val factor = detector.scaleFactor
                    val newScale = baseScale * factor
                    imagePosition.set(displayRect.left, displayRect.top)
                    // Movement of the focus since the last event, so moving two fingers together
                    // also pans the image.
                    translation.set(
                        detector.focusX - focusPoint.x,
                        detector.focusY - focusPoint.y
                    )
                    focusPoint.set(detector.focusX, detector.focusY)
                    transformImageRect(
                        this@ClipImageView,
                        imagePosition,
                        focusPoint,
                        currentScale,
                        newScale,
                        translation
                    )
                    return false
                }

                // Records the starting scale and focus, so the first onScale sees no focus
                // movement.
                override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                    baseScale = currentScale
                    scaling = true
                    focusPoint.set(detector.focusX, detector.focusY)
                    return true
                }

                override fun onScaleEnd(detector: ScaleGestureDetector) {
                    super.onScaleEnd(detector)
                    scaling = false
                }

            })
        gestureDetector =
            GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent?): Boolean {
                    //return true，否则后续的ACTION_MOVE无法响应
                    return true
                }

                override fun onScroll(
                    e1: MotionEvent?, e2: MotionEvent?, dx: Float, dy: Float,
                ): Boolean {
                    if (e1 == null) return false
                    //双指滑动时，不处理单指事件
                    if (scaling) return false

                    dragging = true
                    // Moves of 5 pixels or less on both axes are ignored. dx and dy run from the
                    // current event back to the previous one, so they are negated to move the
                    // image with the finger. With both scales equal, deltaScale is 1 and the
                    // rectangle only shifts by the translation before clamping.
                    if (abs(dx) > 5f || abs(dy) > 5f) {
                        imagePosition.set(displayRect.left, displayRect.top)
                        focusPoint.set(e1.x, e1.y)
                        translation.set(-dx, -dy)
                        transformImageRect(
                            this@ClipImageView,
                            imagePosition,
                            focusPoint,
                            currentScale,
                            currentScale,
                            translation
                        )
                        return true
                    }
                    return false
                }

            })
    }

    /**
     * Paints in layers: the image in displayRect, the overlay clipped to the crop shape, then the
     * blurred backdrop or a black mask outside the shape, then the border and, for some shapes,
     * guide lines. Nothing is drawn until displayBitmap exists.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (bitmapPaint == null) {
            bitmapPaint = Paint().apply {
                isAntiAlias = true
                isFilterBitmap = true
                isDither = true
            }
        }
        // Pre-allocate reusable Paint objects once
        if (maskPaint == null) {
            maskPaint = Paint().apply {
                color = Color.BLACK
                alpha = 200
                flags = Paint.ANTI_ALIAS_FLAG
                style = Paint.Style.FILL
            }
        }
        if (borderPaint == null) {
            borderPaint = Paint().apply {
                color = Color.WHITE
                flags = Paint.ANTI_ALIAS_FLAG
                style = Paint.Style.STROKE
            }
        }

        val bitmap = displayBitmap
        val paint = bitmapPaint

        if (bitmap != null && paint != null) {
            // The mask is lightened while a finger is moving or zooming the image.
            val isTouching = scaling || dragging

            // Draw main bitmap
            canvas.drawBitmap(bitmap, null, displayRect, paint)

            // Draw overlay with save/restore to prevent clip leaking
            overlayBitmap?.let { deco ->
                if (cropRect.width() != 0f && cropRect.height() != 0f) {
                    if (overlayPaint == null) {
                        overlayPaint = Paint().apply {
                            isAntiAlias = true
                            isFilterBitmap = true
                            isDither = true
                        }
                    }
                    // Maps overlayAlpha from 0..1 to 0..255.
                    overlayPaint?.alpha = (overlayAlpha * 255).toInt().coerceIn(0, 255)

                    val saveCount = canvas.save()
                    try {
                        canvas.clipPath(clipPath)
                        val dw = deco.width
                        val dh = deco.height
                        val aspect = dw.toFloat() / dh.toFloat()
                        val mask = cropRect
                        // The overlay is fitted inside cropRect, keeping its aspect ratio, and
                        // centred. For example, a 1000x500 overlay on an 800x600 frame is
                        // relatively wider (2 > 1.33), so it spans the width at 800x400 with 100
                        // above and below.
                        val targetForWidth = aspect > mask.width() / mask.height()

                        val dst: RectF = when {
                            targetForWidth -> {
                                val targetHeight = mask.width() / aspect
                                val centerY = mask.centerY() - targetHeight / 2
                                RectF(mask.left, centerY, mask.right, centerY + targetHeight)
                            }
                            else -> {
                                val targetWidth = mask.height() * aspect
                                val centerX = mask.centerX() - targetWidth / 2
                                RectF(centerX, mask.top, centerX + targetWidth, mask.bottom)
                            }
                        }
                        canvas.drawBitmap(deco, null, dst, overlayPaint)
                    } finally {
                        canvas.restoreToCount(saveCount)
                    }
                }
            }

            // Everything outside the crop shape is covered, using clipOutPath from API 26 and the
            // deprecated DIFFERENCE clip before that.
            if (displayBitmap != null) {
                val bg = blurredBackground
                val saveCount = canvas.save()

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    canvas.clipOutPath(clipPath)
                } else {
                    @Suppress("DEPRECATION")
                    canvas.clipPath(clipPath, Region.Op.DIFFERENCE)
                }

                if (bg != null && !bg.isRecycled) {
                    // Draw blurred background
                    val bgPaint = Paint().apply {
                        isAntiAlias = true
                        isFilterBitmap = true
                    }
                    // The backdrop is drawn into displayRect, so it moves and zooms with the
                    // image.
                    canvas.drawBitmap(bg, null, displayRect, bgPaint)
                    canvas.restoreToCount(saveCount)
                } else {
                    // Alpha is 50 while scaling or dragging and 200 otherwise.
                    maskPaint?.let { p ->
                        if (isTouching) p.alpha = 50 else p.alpha = 200
                        canvas.drawRect(
                            0f, 0f,
                            width.toFloat(), height.toFloat(),
                            p
                        )
                        canvas.restoreToCount(saveCount)
                    }
                }
            }

            // Bib, race and medal borders are 2 dp wide with a black shadow; other shapes get a
            // 2-pixel border without a shadow. The paint is shared, so each frame sets these
            // values again.
            borderPaint?.let { p ->
                if (cropShape is BibNumber || cropShape is Medal || cropShape is RacePhoto) {
                    p.strokeWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2f,
                        Resources.getSystem().displayMetrics
                    )
                    p.setShadowLayer(6f, 0f, 0f, Color.BLACK)
                } else {
                    p.strokeWidth = 2f
                    p.clearShadowLayer()
                }
                canvas.drawPath(clipPath, p)
            }

            // A rectangle frame gets a thirds grid only while dragging, with lines at one and two
            // thirds of its height and width.
            if (cropShape is Rectangle) {
                val paintRef = borderPaint
                if (paintRef != null && dragging) {
                    if (cropRect.width() == 0f || cropRect.height() == 0f) return
                    paintRef.strokeWidth = 2f
                    canvas.drawRect(cropRect, paintRef)

                    paintRef.strokeWidth = 1f
                    val h3 = cropRect.top + cropRect.height() / 3
                    canvas.drawLine(cropRect.left, h3, cropRect.right, h3, paintRef)
                    val h33 = h3 + cropRect.height() / 3
                    canvas.drawLine(cropRect.left, h33, cropRect.right, h33, paintRef)

                    val v3 = cropRect.left + cropRect.width() / 3
                    canvas.drawLine(v3, cropRect.top, v3, cropRect.bottom, paintRef)
                    val v33 = v3 + cropRect.width() / 3
                    canvas.drawLine(v33, cropRect.top, v33, cropRect.bottom, paintRef)
                }
            } else if (cropShape is BibNumber) {
                val paintRef = borderPaint
                if (paintRef != null) {
                    if (cropRect.width() == 0f || cropRect.height() == 0f) return
                    paintRef.clearShadowLayer()
                    paintRef.color = Color.WHITE
                    paintRef.strokeWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2f,
                        Resources.getSystem().displayMetrics
                    )
                    // Two lines at 20.8% and 79.2% of the frame height; on a 552.96-tall frame
                    // they sit about 115.0 and 437.9 below its top.
                    val v1 = cropRect.top + cropRect.height() * 0.208f
                    val v2 = cropRect.top + cropRect.height() * 0.792f
                    canvas.drawLine(cropRect.left, v1, cropRect.right, v1, paintRef)
                    canvas.drawLine(cropRect.left, v2, cropRect.right, v2, paintRef)
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.onTouchEvent(event)
        }
        val currentTime = System.currentTimeMillis()
        // Move events within 16 ms of the last accepted one are consumed without reaching either
        // detector.
        if (event.actionMasked == MotionEvent.ACTION_MOVE && currentTime - lastTouchTime < minTouchIntervalMs) {
            return true
        }
        lastTouchTime = currentTime
        // The scale detector sees every accepted event so it can notice a second finger. The
        // gesture detector is skipped during a pinch, and the event then counts as handled.
        scaleDetector?.onTouchEvent(event)
        val handled = if (!scaling) {
            gestureDetector?.onTouchEvent(event) ?: false
        } else {
            true
        }

        when (event.actionMasked) {
            // Lifting any finger ends a drag and redraws, which removes the grid and restores the
            // full mask.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_UP -> {
                dragging = false
                // ACTION_POINTER_UP still counts the pointer being lifted, so when one of two
                // fingers lifts the count is 2. scaling then stays set until onScaleEnd or the
                // final ACTION_UP.
                if (event.pointerCount < 2) scaling = false
                invalidate()
            }
        }

        return handled || super.onTouchEvent(event)
    }

}
