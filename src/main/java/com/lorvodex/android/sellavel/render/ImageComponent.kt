/*
 * Renders an image node by turning its typed attributes into ImageAttributes and loading the
 * chosen source into a CanvasImageView through a Fresco controller. A full bind (bindAttributes)
 * applies scale type, corners, fade and source from the parsed attributes, which are cached in
 * currentAttributes. Later diffs (updateDiffAttributes) copy only the changed keys into that
 * cached object, record them as bits in dirtyFlags and reapply each affected group once. A third
 * path (applyDataBinding) reads raw attributeData plus the corner values gathered by
 * updateSingleAttribute. updateDiffAttributes needs currentAttributes to be set by one of the
 * parse or bind methods first.
 */
package com.lorvodex.android.sellavel.render

import android.view.View
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.config2.DslExpUtils
import app.monitor.RenderErrorMonitor
import canvas.style.AttributeThrowableError
import canvas.style.AttributeTypeError
import canvas.style.ScaleTypes
import canvas.style.TypedAttributes
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScaleTypeDrawable
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.CanvasNode
import com.lorvodex.android.sellavel.data.ImageAttributes
import com.lorvodex.android.sellavel.data.SpacingParser
import com.lorvodex.android.sellavel.widget.CanvasImageView
import render.CornerRadiiConfig
import render.SafeNumberParser
import render.isHttpUrl
import render.safeParseToPx
import render.safeToBoolean
import render.safeToStringEmpty
import java.io.IOException

class ImageComponent(
    canvasContext: CanvasContext, node: CanvasNode?
) : Component<View>(canvasContext, node) {

    companion object {
        /**
         * Fallback values for any diffed key whose new value is missing or of the wrong type.
         */
        val DEFAULT_ATTRIBUTES = ImageAttributes()
        val GSON = Gson()
    }

    /**
     * Bit set of attributes changed by the latest diff: src 1, src_dark 2, fade_able 4,
     * fade_duration 8, scale_type 0x10, image_apm_info 0x20; reset to 0 at the start of every
     * diff.
     */
    var dirtyFlags = 0
    /**
     * Collects corner, border and radius values from updateSingleAttribute; applyDataBinding reads
     * them back to style the view.
     */
    val roundingHelper = CornerRadiiConfig(canvasContext)
    /**
     * Cached parsed attributes shared by bind and diff; the diff path edits this object in place
     * instead of parsing again.
     */
    var currentAttributes: ImageAttributes? = null
    /**
     * Scale type to restore when a diff clears scale_type, since ScaleTypes.toScaleType can return
     * null.
     */
    var defaultScaleType: ScalingUtils.ScaleType? = GenericDraweeHierarchyBuilder.DEFAULT_ACTUAL_IMAGE_SCALE_TYPE

    override fun onAttributesBound(attributes: TypedAttributes) {
        currentAttributes = toImageAttributes(attributes)
    }

    override fun bindAttributes(attributes: TypedAttributes) {
        super.bindAttributes(attributes)
        val imageView = view as CanvasImageView

        // Reuses the cached attributes or parses and caches them; if parsing fails the bind stops
        // here and the view is left unstyled.
        val imageAttributes = currentAttributes ?: toImageAttributes(attributes)?.apply {
            currentAttributes = this
        } ?: return
        val hierarchy = imageView.hierarchy

        // Captured before the line below may override it, so the hierarchy's own scale type is
        // what a later cleared scale_type falls back to.
        defaultScaleType = hierarchy.actualImageScaleType

        ScaleTypes.toScaleType(imageAttributes)?.let {
            imageView.hierarchy.setActualImageScaleType(it)
        }

        imageView.applyCorners(
            SpacingParser.parseFourSides(imageAttributes),
            imageAttributes.strokeWidth.value,
            if (renderContext == ComponentKind.ContainerKind && imageAttributes.darkBorderColor.isNotEmpty())
                imageAttributes.darkBorderColor
            else
                imageAttributes.darkBackgroundColor
        )

        applyFade(imageAttributes)

        // Same rule as chooseSrc: srcDark wins only in ContainerKind and only when it is
        // non-empty.
        val src = if (renderContext == ComponentKind.ContainerKind && imageAttributes.srcDark.isNotEmpty())
            imageAttributes.srcDark
        else
            imageAttributes.src

        loadImage(src)
    }

    override fun parseAttributes(attributes: TypedAttributes) {
        super.parseAttributes(attributes)
        currentAttributes = toImageAttributes(attributes)
    }

    override fun updateDiffAttributes(
        changedPropertyKeys: MutableList<String>, newAttributes: TypedAttributes
    ) {
        super.updateDiffAttributes(changedPropertyKeys, newAttributes)
        val imageView = view as CanvasImageView

        // Diffs are applied onto the cached object, so a bind or parse must have succeeded
        // earlier.
        val attributes = currentAttributes ?: throw IllegalStateException(
            "ImageComponent calls updateDiffAttribute() with null ImageAttributes!"
        )

        dirtyFlags = 0

        // Each branch only sets its bit when the value really differs, so a key listed as changed
        // but equal to the cached value triggers no reload.
        for (key in changedPropertyKeys) {
            when (key) {
                "src" -> {
                    val newSrc = newAttributes.getString(key) ?: DEFAULT_ATTRIBUTES.src
                    if (attributes.src != newSrc) {
                        attributes.src = newSrc
                        dirtyFlags = dirtyFlags or 1
                    }
                }

                "src_dark" -> {
                    val newSrcDark = newAttributes.getString(key) ?: DEFAULT_ATTRIBUTES.srcDark
                    if (attributes.srcDark != newSrcDark) {
                        attributes.srcDark = newSrcDark
                        dirtyFlags = dirtyFlags or 2
                    }
                }

                "fade_able" -> {
                    val newFadeAble = newAttributes.getBoolean(key) ?: DEFAULT_ATTRIBUTES.fadeAble
                    if (attributes.fadeAble != newFadeAble) {
                        attributes.fadeAble = newFadeAble
                        dirtyFlags = dirtyFlags or 4
                    }
                }

                "fade_duration" -> {
                    val newFadeDuration =
                        newAttributes.getFloat(key) ?: DEFAULT_ATTRIBUTES.fadeDuration
                    if (attributes.fadeDuration != newFadeDuration) {
                        attributes.fadeDuration = newFadeDuration
                        dirtyFlags = dirtyFlags or 8
                    }
                }

                "scale_type" -> {
                    val newScaleType =
                        newAttributes.getString(key) ?: DEFAULT_ATTRIBUTES.scaleType
                    if (attributes.scaleType != newScaleType) {
                        attributes.scaleType = newScaleType
                        dirtyFlags = dirtyFlags or 0x10
                    }
                }

                "image_apm_info" -> {
                    val oldInfo = attributes.imgApmInfo
                    val newInfoJson = newAttributes.getMap(key)
                    val newInfo = if (newInfoJson != null) {
                        // The incoming map is converted to a Gson JsonObject so it compares by
                        // content with the stored imgApmInfo.
                        GSON.toJsonTree(newInfoJson) as JsonObject
                    } else {
                        DEFAULT_ATTRIBUTES.imgApmInfo
                    }
                    if (oldInfo != newInfo) {
                        attributes.imgApmInfo = newInfo
                        dirtyFlags = dirtyFlags or 0x20
                    }
                }
            }
        }

        // Each group of changed attributes is applied at most once.
        var srcDirty = false
        var fadeDirty = false
        // Walks the 32 bits in order; unset bits give flag 0, which matches no branch. Example:
        // dirtyFlags 0x0B (src, src_dark, fade_duration) loads the image once at bit 0, skips bit
        // 1 because srcDirty is set, and applies the fade at bit 3.
        for (index in 0..31) {
            val flag = (1 shl index) and dirtyFlags
            when (flag) {
                1, 2, 0x20 -> {
                    if (!srcDirty) {
                        loadImage(chooseSrc(attributes))
                        srcDirty = true
                    }
                }

                4, 8 -> {
                    if (!fadeDirty) {
                        applyFade(attributes)
                        fadeDirty = true
                    }
                }

                0x10 -> {
                    val hierarchy = imageView.hierarchy
                    // A null mapping puts back the scale type saved during bindAttributes.
                    val scaleType = ScaleTypes.toScaleType(attributes) ?: defaultScaleType
                    hierarchy.setActualImageScaleType(scaleType)
                }
            }
        }

        // Corner and border keys are not tracked in dirtyFlags; they restyle from commonAttributes
        // whenever any of the three keys appears in the change list.
        if (changedPropertyKeys.contains("corners")
            || changedPropertyKeys.contains("border_color")
            || changedPropertyKeys.contains("border_color_dark")
        ) {
            imageView.applyCorners(
                SpacingParser.parseFourSides(commonAttributes),
                commonAttributes.strokeWidth.value,
                if (renderContext == ComponentKind.ContainerKind && commonAttributes.darkBorderColor.isNotEmpty()) {
                    commonAttributes.darkBorderColor
                } else {
                    commonAttributes.darkBackgroundColor
                }
            )
        }
    }

    /**
     * Handles one raw attribute at a time; unknown keys go to the base class, and scale_type
     * values other than inside, crop and fitXY are ignored.
     */
    override fun updateSingleAttribute(value: Any?, key: String) {
        when (key) {
            "corners" -> roundingHelper.setRadiiFromList(value)
            "border_color" -> roundingHelper.fillColor =
                value.safeToStringEmpty()

            "border_color_dark" -> roundingHelper.strokeColor =
                value.safeToStringEmpty()

            "border_width" -> roundingHelper.strokeWidth = safeParseToPx(
                canvasContext, value.safeToStringEmpty(), 0f
            )

            "radius" -> roundingHelper.cornerRadius = safeParseToPx(
                canvasContext, value.safeToStringEmpty(), 0f
            )

            "scale_type" -> when (value.safeToStringEmpty()) {
                "inside" -> (view as CanvasImageView).hierarchy.setActualImageScaleType(
                    ScalingUtils.ScaleType.CENTER_INSIDE
                )

                "crop" -> (view as CanvasImageView).hierarchy.setActualImageScaleType(
                    ScalingUtils.ScaleType.CENTER_CROP
                )

                "fitXY" -> (view as CanvasImageView).hierarchy.setActualImageScaleType(
                    ScalingUtils.ScaleType.FIT_XY
                )
            }

            else -> super.updateSingleAttribute(value, key)
        }
    }

    fun chooseSrc(attributes: ImageAttributes): String {
        return if (renderContext == ComponentKind.ContainerKind && attributes.srcDark.isNotEmpty())
            attributes.srcDark
        else
            attributes.src
    }

    fun loadImage(srcString: String?) {
        if (srcString.isNullOrEmpty()) {
            return
        }

        if (srcString.isHttpUrl()) {
            loadControllerUri(srcString)
        } else {
            try {
                loadControllerUri("file://${getInfo().resolvePath(srcString)}")
            } catch (e: IOException) {
                logError("ImageComponent", e, LocalPathErrorMessage)
                SellaVel.getInstance()
            }
        }
    }

    /**
     * Builds a Fresco controller for the URI and always attaches it to the view, whatever the
     * switch below holds.
     */
    fun loadControllerUri(uriString: String) {
        val controller = Fresco.newDraweeControllerBuilder().setUri(uriString)
        if (DslExpUtils.lazyAllSwitch.value) {
            // Once layout is ready the live attributeData is parsed; before that the node's own
            // attributes are used.
            val typedAttributes = if (canvasContext.isLayoutReady()) {
                TypedAttributes(attributeData)
            } else {
                node.attributes
            }

            val imageAttributes = toImageAttributes(typedAttributes)
            if (imageAttributes?.imgApmInfo != null) {
                SellaVel.getInstance()
            }
        }
        (view as CanvasImageView).setController(controller.build())
    }

    /**
     * fadeDuration is in seconds and Fresco takes milliseconds: 0.3 becomes 300 ms; a value of 0
     * turns the fade off.
     */
    fun applyFade(attributes: ImageAttributes) {
        if (attributes.fadeAble) {
            (view as CanvasImageView).hierarchy?.setFadeDuration((attributes.fadeDuration * 1000).toInt())
        } else {
            (view as CanvasImageView).hierarchy?.setFadeDuration(0)
        }
    }

    override fun applyDataBinding(keys: List<String>, graph: Map<String, Any?>) {
        super.applyDataBinding(keys, graph)
        val attributeData = attributeData

        // Works from raw attributeData rather than ImageAttributes, so missing or bad values fall
        // back to safe defaults here.
        val fadeAble = safeToBoolean(attributeData["fade_able"], false)
        if (fadeAble) {
            var duration =
                SafeNumberParser.safeToFloat(attributeData["fade_duration"], 0f)
            // A non-positive or missing duration becomes 0.2 s, so an enabled fade always lasts at
            // least 200 ms on this path.
            if (duration <= 0) {
                duration = 0.2f
            }
            (view as CanvasImageView).hierarchy?.setFadeDuration((duration * 1000).toInt())
        } else {
            (view as CanvasImageView).hierarchy?.setFadeDuration(0)
        }

        val srcDark = attributeData["src_dark"].safeToStringEmpty()
        val src = attributeData["src"].safeToStringEmpty()

        val srcString = if (renderContext == ComponentKind.ContainerKind && srcDark.isNotEmpty()) {
            srcDark
        } else {
            src
        }
        loadImage(srcString)

        (view as CanvasImageView).applyCorners(
            roundingHelper.getCornerRadii(),
            roundingHelper.strokeWidth,
            if (renderContext == ComponentKind.ContainerKind && roundingHelper.strokeColor.isNotEmpty()) roundingHelper.strokeColor else roundingHelper.fillColor,
        )
    }

    override fun getType(): String = "image"

    override fun newView(): View {
        return CanvasImageView(canvasContext.context)
    }

    /**
     * Converts the attribute map with Moshi and returns null on any failure. AssertionError is
     * caught first and logged as a type error; every other Throwable is logged and also reported
     * to RenderErrorMonitor.
     */
    private fun toImageAttributes(typedAttributes: TypedAttributes): ImageAttributes? {
        return try {
            SellaVel.getInstance().moshi.adapter(ImageAttributes::class.java)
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
     * The message is a lambda, so its text is built only when the task runs; with logging enabled
     * the task is posted through runInBackground, otherwise it runs at once on the calling thread.
     */
    private fun logError(tag: String, throwable: Throwable?, message: () -> Any) {
        val task = DslLogger.DslErrorTask(tag, throwable, message)
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
    }

    private object LocalPathErrorMessage : () -> Any {
        override fun invoke(): Any {
            return "local image path is illegal"
        }
    }
}
