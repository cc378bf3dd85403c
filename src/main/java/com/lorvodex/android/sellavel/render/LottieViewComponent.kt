/*
 * Shows a Lottie animation by parsing typed attributes into LottieAttributes and pushing them onto
 * a LottieAnimationView. Both a full bind and a diff go through applyAttributes, which loads the
 * animation from a URL or a resolved local file, checks the optional image-assets folder, then
 * sets repeat, speed, render mode and the failure listener, and may start playback. A diff parses
 * the whole new attribute set and reapplies everything, ignoring which keys changed. Parse and
 * path errors are logged rather than thrown, and path errors end applyAttributes before any
 * playback settings are made.
 */
package com.lorvodex.android.sellavel.render

import android.animation.ValueAnimator
import android.view.View
import app.canvas.component.ImageAssetLoader
import app.canvas.component.LottieErrorListener
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.monitor.RenderErrorMonitor
import canvas.style.AttributeThrowableError
import canvas.style.AttributeTypeError
import canvas.style.TypedAttributes
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.CanvasNode
import com.lorvodex.android.sellavel.data.LottieAttributes
import render.isHttpUrl
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class LottieViewComponent(
    canvasContext: CanvasContext,
    node: CanvasNode?,
) : Component<View>(canvasContext, node) {

    /**
     * Holds attributes parsed in onAttributesBound until the next bindAttributes uses them.
     */
    var currentAttributes: LottieAttributes? = null
    /**
     * One listener instance is shared by every animation this component loads.
     */
    val failureListener = LottieErrorListener()

    override fun onAttributesBound(attributes: TypedAttributes) {
        currentAttributes = toLottieAttributes(attributes)
    }

    override fun bindAttributes(attributes: TypedAttributes) {
        super.bindAttributes(attributes)

        if (currentAttributes == null) {
            currentAttributes = toLottieAttributes(attributes)
        }

        currentAttributes?.let {
            applyAttributes(it)
        }

        // Cleared after use, so the next bind parses its own attributes instead of reusing stale
        // ones.
        currentAttributes = null
    }

    override fun updateDiffAttributes(
        changedPropertyKeys: MutableList<String>,
        newAttributes: TypedAttributes
    ) {
        super.updateDiffAttributes(changedPropertyKeys, newAttributes)
        val attrs = toLottieAttributes(newAttributes)
        if (attrs != null) {
            applyAttributes(attrs)
        }
    }

    fun applyAttributes(attributes: LottieAttributes) {
        val lottieAnimationView = view as LottieAnimationView

        val lottieResPath = attributes.path

        // When toggle(false) returns false, progress is rewound to the first frame before the new
        // animation is loaded.
        SellaVel.getInstance().expressionScope.config.toggle(false).also {
            if (!it) {
                lottieAnimationView.progress = 0f
            }
        }

        if (lottieResPath.isHttpUrl()) {
            // The URL is also passed as the cache key, so the same URL can be served from cache.
            lottieAnimationView.setAnimationFromUrl(lottieResPath, lottieResPath)
        } else {
            try {
                // The relative path is the cache key while the stream reads the resolved file; a
                // failure to open it logs, skips all later settings and returns.
                lottieAnimationView.setAnimation(
                    FileInputStream(getInfo().resolvePath(lottieResPath)),
                    lottieResPath
                )
            } catch (e: IOException) {
                logError("LottieViewComponent", e, LottiePathErrorMessage)
                SellaVel.getInstance()
                return
            }
        }

        val imageAssetsFolderString = attributes.imageAssetsFolder ?: ""

        // Resolved even for an empty folder string, but it is checked and used only when a folder
        // was given.
        val fFolder = File(getInfo().resolvePath(imageAssetsFolderString))
        if (imageAssetsFolderString.isNotEmpty()) {
            // A missing or non-directory assets folder hides the view and returns, so the
            // animation set above never gets its playback settings.
            if (!fFolder.exists() || !fFolder.isDirectory) {
                lottieAnimationView.visibility = View.GONE
                logError("LottieViewComponent", null, LottieFolderErrorMessage(fFolder))
                SellaVel.getInstance()
                return
            }

            lottieAnimationView.setImageAssetDelegate(ImageAssetLoader(fFolder))
        }

        // Order decides the final count: loop sets INFINITE or 0, an explicit repeatCount
        // overrides that, and repeatMode "infinite" overrides both. Example: loop false,
        // repeatCount 3, repeatMode "infinite" ends with INFINITE repeats.
        attributes.loop?.let {
            lottieAnimationView.repeatCount = if (it) ValueAnimator.INFINITE else 0
        }
        lottieAnimationView.setSpeed(attributes.speed)
        attributes.repeatCount?.let {
            lottieAnimationView.setRepeatCount(it.toInt())
        }

        when (attributes.repeatMode) {
            "infinite" -> {
                lottieAnimationView.repeatCount = ValueAnimator.INFINITE
                lottieAnimationView.repeatMode = ValueAnimator.RESTART
            }

            "reverse" -> lottieAnimationView.repeatMode =
                ValueAnimator.REVERSE

            "restart" -> lottieAnimationView.repeatMode =
                ValueAnimator.RESTART

            else -> {
                // Unknown or missing repeat modes fall back to RESTART.
                lottieAnimationView.repeatMode = ValueAnimator.RESTART
            }
        }

        // 0, 1 and 2 map to automatic, hardware and software rendering; any other value uses
        // automatic.
        lottieAnimationView.renderMode = when (attributes.renderMode) {
            0 -> RenderMode.AUTOMATIC
            1 -> RenderMode.HARDWARE
            2 -> RenderMode.SOFTWARE
            else -> RenderMode.AUTOMATIC
        }
        lottieAnimationView.setFailureListener(failureListener)

        if (attributes.autoPlay) {
            lottieAnimationView.playAnimation()
        }
    }

    override fun getType(): String = "lottie"

    override fun newView(): View {
        return LottieAnimationView(canvasContext.context)
    }

    /**
     * Same conversion as the image component: Moshi reads the map, AssertionError is logged as a
     * type error, other Throwables are logged and reported, and null is returned on failure.
     */
    private fun toLottieAttributes(typedAttributes: TypedAttributes): LottieAttributes? {
        return try {
            SellaVel.getInstance().moshi.adapter(LottieAttributes::class.java)
                .fromJsonValue(typedAttributes.map)
        } catch (e: AssertionError) {
            logError("NodeAttributes", null, AttributeTypeError(e, typedAttributes))
            null
        } catch (e: Throwable) {
            logError("NodeAttributes", null, AttributeThrowableError(e, typedAttributes))
            RenderErrorMonitor.reportConvertAttributesError(e)
            null
        }
    }

    /**
     * Posts the error task through runInBackground when logging is enabled, otherwise runs it on
     * the calling thread.
     */
    private fun logError(tag: String, throwable: Throwable?, message: () -> Any) {
        val task = DslLogger.DslErrorTask(tag, throwable, message)
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
    }

    private object LottiePathErrorMessage : () -> Any {
        override fun invoke(): Any {
            return "lottie path is illegal"
        }
    }

    /**
     * Holds the resolved folder so the message can name the path that failed the existence or
     * directory check.
     */
    private class LottieFolderErrorMessage(private val file: File) : () -> Any {
        override fun invoke(): Any {
            return "lottie imageAssetsFolder is illegal, ${file} does not exists"
        }
    }
}
