/*
 * Fresco image view that can add rounded corners, a border, a shadow and a 1 px inset clip around
 * its normal drawing. The constructor decides whether to set a hardware layer, using an experiment
 * config that is cached for the whole process. The corner and shadow setters fill a lazily created
 * CornerShadowDrawer and raise flags that draw checks. Both draw and onDraw catch any throwable
 * and report it with the template name, version, nid and image source instead of letting it
 * escape.
 */
package com.lorvodex.android.sellavel.widget

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.util.AttributeSet
import android.view.View

import com.facebook.drawee.view.SimpleDraweeView
import com.lorvodex.android.sellavel.SellaVel

import app.config2.DslExpUtils
import app.canvas.corner.CornerShadowDrawer
import app.monitor.RenderErrorMonitor
import render.ColorUtils
import render.TemplateUtils
import style.Shadow
import app.canvas.support.DslLogger
import app.template.TemplatePackageSource

import java.util.HashMap

/**
 * If skipLayerCheck is true, the layer type is left alone; type is compared with "dots" and with
 * the config's biz list.
 */
class CanvasImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
    skipLayerCheck: Boolean = false,
    type: String = ""
) : SimpleDraweeView(context, attrs, defStyle) {

    /**
     * Only supplies name and version to error reports; a null value gives empty strings.
     */
    internal var template: TemplatePackageSource? = null
    /**
     * When true, onDraw insets the image by 1 px on every side.
     */
    internal var antiAlias = false
    internal var imageSrc = ""
    internal var nid = ""
    /**
     * Built on first use, so a view that never sets corners, border style or shadow never creates
     * it.
     */
    private val cornerHandler: CornerShadowDrawer by lazy { CornerShadowDrawer() }
    internal var hasRoundedCorners = false
    internal var hasShadow = false

    init {
        // 默认开启硬件层，低版本dots或实验配置命中时跳过
        if (!skipLayerCheck) {
            // Below API 26, views of type "dots" skip the hardware layer without reading the
            // config.
            val isDotsBelowO = Build.VERSION.SDK_INT < Build.VERSION_CODES.O && "dots" == type
            val skipHwLayer = isDotsBelowO ||
                    try {
                        // The config is fetched once and cached in the shared DslExpUtils.cachedSwitchMap;
                        // a null result is requested again by the next view.
                        if (DslExpUtils.cachedSwitchMap == null) {
                            DslExpUtils.cachedSwitchMap = SellaVel.getInstance().expProvider.getHardwareLayerConfig(HashMap<String, Any>())
                        }
                        val options = DslExpUtils.cachedSwitchMap
                        if (options != null) {
                            // If "all" is true, every type skips the layer; otherwise type must be
                            // in the "biz" list. Example: with {all=false, biz=[dots, banner]},
                            // type banner skips the layer and type card keeps it.
                            val all = TemplateUtils.safeToBoolean(options["all"], false)
                            all || options["biz"].let { it is List<*> && it.contains(type) }
                        } else {
                            false
                        }
                    } catch (error: Throwable) {
                        DslLogger.error("DslExpUtils", error) {
                            "CanvasImageView use hardware layer condition error：${error.message}"
                        }
                        false
                    }
            if (!skipHwLayer) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null)
            }
        }
    }

    /**
     * A non-empty radii array must hold at least four values. A border needs both a positive width
     * and a non-empty colour. An unparsable colour keeps the drawer's current colour but still
     * turns the corner path on.
     */
    internal fun applyCorners(radii: FloatArray, borderWidth: Float, borderColor: String) {
        setWillNotDraw(false)
        if (radii.isNotEmpty()) {
            cornerHandler.setRadii(radii[0], radii[1], radii[2], radii[3])
            hasRoundedCorners = true
        }

        if (borderWidth > 0 && borderColor.isNotEmpty()) {
            cornerHandler.setBorderWidth(borderWidth)
            ColorUtils.parseColorOrNull(borderColor)?.let { cornerHandler.color = it }
            hasRoundedCorners = true
        }
    }

    /**
     * drawLayer runs before the view's own drawing and drawBorder runs after it, so the border is
     * painted on top of the image.
     */
    override fun draw(canvas: Canvas) {
        try {
            if (hasRoundedCorners || hasShadow) {
                cornerHandler.drawLayer(canvas, width, height)
                super.draw(canvas)
                cornerHandler.drawBorder(canvas)
            } else {
                super.draw(canvas)
            }
        } catch (e: Throwable) {
            val bizName = template?.name ?: ""
            val bizVersion = template?.version ?: ""
            RenderErrorMonitor.reportErrorWithTags(
                bizName, bizVersion, -1053,
                "ImageView draw异常：msg=${e.message},${bizName}_${bizVersion},nid=$nid,src=$imageSrc", e
            )
        }
    }

    /**
     * Example: a 100x50 view draws its image at (1,1), clipped to 98x48.
     */
    override fun onDraw(canvas: Canvas) {
        try {
            if (antiAlias) {
                canvas.save()
                canvas.translate(1F, 1F)
                canvas.clipRect(0F, 0F, (width - 2).toFloat(), (height - 2).toFloat())
                super.onDraw(canvas)
                canvas.restore()
            } else {
                super.onDraw(canvas)
            }
        } catch (e: Throwable) {
            DslLogger.error("CanvasImageView", e) {
                "CanvasImageView onDraw异常：${e.message}"
            }
            val bizName = template?.name ?: ""
            val bizVersion = template?.version ?: ""
            RenderErrorMonitor.reportErrorWithTags(
                bizName, bizVersion, -1053,
                "ImageView onDraw异常：msg=${e.message},${bizName}_${bizVersion},nid=$nid,src=$imageSrc", e
            )
        }
    }

    /**
     * Only stored on the drawer; it has an effect only once applyCorners or setShadow has turned
     * the corner path on.
     */
    internal fun setBorderStyle(style: String) {
        cornerHandler.borderStyle = style
    }

    /**
     * Passing null turns the shadow path off, unless rounded corners keep it on.
     */
    internal fun setShadow(shadow: Shadow?) {
        cornerHandler.shadowParams = shadow
        hasShadow = shadow != null
    }
}
