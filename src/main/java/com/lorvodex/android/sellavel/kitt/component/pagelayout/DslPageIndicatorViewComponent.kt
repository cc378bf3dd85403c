/*
 * Renders page-indicator dots in a LinearLayout, with one image view per dot and the dot at
 * selectedIndex in the selected style. applyProps parses dot metrics and per-state colors or image
 * sources from the prop map, and it recreates the dot views when a count is given. applyAllProps
 * then rebuilds the row from that stored state. For each state a solid color wins over an image
 * source. Dark variants are used only in a ContainerKind render context. onMeasure sizes the row
 * from the dot metrics plus padding unless the parent fixes the size.
 */
package com.lorvodex.android.sellavel.kitt.component.pagelayout

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.kitt.component.DslComponent
import com.lorvodex.android.sellavel.render.ComponentKind
import com.lorvodex.android.sellavel.widget.CanvasImageView
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.util.math.MathUtils
import render.ColorUtils
import render.SafeNumberParser
import render.TemplateUtils
import java.io.IOException

class DslPageIndicatorViewComponent(canvasContext: CanvasContext) : DslComponent<View>(canvasContext) {
    override fun getType(): String {
        return COMPONENT_TYPE
    }

    private var dotCount: Int = 0
    private var dotWidth: Int = 0
    private var dotHeight: Int = 0
    private var dotMargin: Int = 0
    /**
     * Index of the highlighted dot. applyProps resets it to 0, so a value set before applyProps is
     * lost; applyAllProps reads it.
     */
    var selectedIndex = 0
    private var dotCornerRadius: Float = 0f
    /**
     * Null makes applyAllProps fall back to the matching image source.
     */
    var selectedColor: Int? = null
    var unselectedColor: Int? = null
    var selectedSrc: String = ""
    var unselectedSrc: String = ""
    /**
     * Replaced only when a props map carries dot_count; otherwise the existing views are reused.
     */
    var dots: Array<CanvasImageView> = arrayOf()

    override fun applyProps(widgetProps: Map<String, Any?>, widgetSlotTemplates: Set<String>) {
        selectedIndex = 0
        if (widgetProps.containsKey(DOT_COUNT)) {
            dotCount = SafeNumberParser.safeToInt(0, widgetProps[DOT_COUNT])
            // New views are created every time the key is present, even if the count is unchanged.
            // A count of 0 gives an empty row, and a negative count makes Array throw.
            dots = Array(dotCount) {
                val view = CanvasImageView(canvasContext.context)
                view.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                view
            }
        }

        if (widgetProps.containsKey(DOT_WIDTH)) {
            // Each size is turned into a whole pixel count. A size whose key is absent keeps its
            // previous value.
            dotWidth =
                MathUtils.toInt(TemplateUtils.objectToPx(canvasContext, widgetProps[DOT_WIDTH], 0f))
        }

        if (widgetProps.containsKey(DOT_HEIGHT)) {
            dotHeight =
                MathUtils.toInt(TemplateUtils.objectToPx(canvasContext, widgetProps[DOT_HEIGHT], 0f))
        }

        if (widgetProps.containsKey(DOT_MARGIN)) {
            dotMargin =
                MathUtils.toInt(TemplateUtils.objectToPx(canvasContext, widgetProps[DOT_MARGIN], 0f))
        }

        // Runs if either key is present. The dark source replaces the normal one only in a
        // ContainerKind context and only when non-empty; e.g. selected_src "a" with an empty
        // selected_src_dark gives "a". Sources are never cleared when both keys are absent.
        if (widgetProps.containsKey(SELECTED_SRC) || widgetProps.containsKey(SELECTED_SRC_DARK)) {
            val src = TemplateUtils.safeToStringEmpty(widgetProps[SELECTED_SRC])
            val darkSrc = TemplateUtils.safeToStringEmpty(widgetProps[SELECTED_SRC_DARK])
            selectedSrc = if (renderContext == ComponentKind.ContainerKind && darkSrc.isNotEmpty()) darkSrc else src
        }

        if (widgetProps.containsKey(UNSELECTED_SRC) || widgetProps.containsKey(UNSELECTED_SRC_DARK)) {
            val src = TemplateUtils.safeToStringEmpty(widgetProps[UNSELECTED_SRC])
            val darkSrc = TemplateUtils.safeToStringEmpty(widgetProps[UNSELECTED_SRC_DARK])
            unselectedSrc = if (renderContext == ComponentKind.ContainerKind && darkSrc.isNotEmpty()) darkSrc else src
        }

        if (widgetProps.containsKey(DOT_CORNER_RADIUS)) {
            dotCornerRadius = TemplateUtils.objectToPx(canvasContext, widgetProps[DOT_CORNER_RADIUS], 0f)
        }

        // Unlike the sources, a color is reset to null when both keys are absent, which hands that
        // state back to its image. A null parse result does the same.
        if (widgetProps.containsKey(SELECTED_COLOR) || widgetProps.containsKey(SELECTED_COLOR_DARK)) {
            val color = TemplateUtils.safeToStringEmpty(widgetProps[SELECTED_COLOR])
            val darkColor = TemplateUtils.safeToStringEmpty(widgetProps[SELECTED_COLOR_DARK])
            selectedColor = if (renderContext == ComponentKind.ContainerKind && darkColor.isNotEmpty()) {
                ColorUtils.parseColorOrNull(darkColor)
            } else {
                ColorUtils.parseColorOrNull(color)
            }
        } else {
            selectedColor = null
        }

        if (widgetProps.containsKey(UNSELECTED_COLOR) || widgetProps.containsKey(UNSELECTED_COLOR_DARK)) {
            val color = TemplateUtils.safeToStringEmpty(widgetProps[UNSELECTED_COLOR])
            val darkColor = TemplateUtils.safeToStringEmpty(widgetProps[UNSELECTED_COLOR_DARK])
            unselectedColor = if (renderContext == ComponentKind.ContainerKind && darkColor.isNotEmpty()) {
                ColorUtils.parseColorOrNull(darkColor)
            } else {
                ColorUtils.parseColorOrNull(color)
            }
        } else {
            unselectedColor = null
        }
    }

    override fun applyAllProps(widgetProps: Map<String, Any?>) {
        // 重新初始化
        (view as LinearLayout?)?.removeAllViews()

        // The four corners all get the same radius.
        dots.forEachIndexed { index, dot ->
            dot.applyCorners(
                floatArrayOf(
                    dotCornerRadius,
                    dotCornerRadius,
                    dotCornerRadius,
                    dotCornerRadius
                ),
                0f,
                ""
            )

            val params = LinearLayout.LayoutParams(dotWidth, dotHeight)

            // Margin goes only between dots, so n dots span n*width + (n-1)*margin, which is the
            // sum onMeasure uses.
            if (index != dots.size - 1) {
                params.rightMargin = dotMargin
            }

            (view as LinearLayout?)?.addView(dot, params)

            // The color is checked per state, so a selected color with no unselected color gives
            // one colored dot among image dots.
            if (index == selectedIndex) {
                if (selectedColor != null) {
                    dot.background = ColorDrawable(selectedColor!!)
                } else {
                    loadDotImage(dot, selectedSrc)
                }
            } else {
                if (unselectedColor != null) {
                    dot.background = ColorDrawable(unselectedColor!!)
                } else {
                    loadDotImage(dot, unselectedSrc)
                }
            }
        }
    }

    /**
     * Unbounded or AT_MOST modes compute the size from dotCount and the metrics, capping it at the
     * AT_MOST size; EXACTLY takes the parent's size. For example, 3 dots 10 px wide with a 4 px
     * margin and 2 px padding on each side give 30 + 8 + 4 = 42. Height is one dot plus vertical
     * padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0

        when (View.MeasureSpec.getMode(widthMeasureSpec)) {
            View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.AT_MOST -> {
                // coerceAtLeast keeps a count of 0 from producing a negative margin total.
                width = dotWidth * dotCount + (dotCount - 1).coerceAtLeast(0) * dotMargin + styleParams.paddingLeft + styleParams.paddingRight
                width = if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST) {
                    width.coerceAtMost(View.MeasureSpec.getSize(widthMeasureSpec))
                } else {
                    width
                }
            }
            View.MeasureSpec.EXACTLY -> width = View.MeasureSpec.getSize(widthMeasureSpec)
        }

        when (View.MeasureSpec.getMode(heightMeasureSpec)) {
            View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.AT_MOST -> {
                height = dotHeight + styleParams.paddingTop + styleParams.paddingBottom
                height = if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) {
                    height.coerceAtMost(View.MeasureSpec.getSize(heightMeasureSpec))
                } else {
                    height
                }
            }
            View.MeasureSpec.EXACTLY -> height = View.MeasureSpec.getSize(heightMeasureSpec)
        }

        setMeasuredDimension(width, height)
    }

    /**
     * A LinearLayout is horizontal by default, so the dots form a single row.
     */
    override fun newView(): View {
        return LinearLayout(canvasContext.context)
    }

    /**
     * A null or empty path leaves the dot unchanged. HTTP URLs go to Fresco as they are. Other
     * paths are resolved by info.resolvePath and prefixed as file URIs. An IOException in that
     * branch is logged rather than thrown, and the dot gets no new image.
     */
    fun loadDotImage(iv: CanvasImageView, imagePath: String?) {
        if (imagePath.isNullOrEmpty()) return
        if (TemplateUtils.isHttpUrl(imagePath))  {
            iv.setController(
                Fresco.newDraweeControllerBuilder()
                    .setUri(imagePath)
                    .build()
            )
        } else {
            try {
                iv.setController(
                    Fresco.newDraweeControllerBuilder()
                        .setUri(IMAGE_FILE_PROTOCOL + info.resolvePath(imagePath))
                        .build()
                )
            } catch (t: IOException) {
                val logTask = DslLogger.DslErrorTask(
                    "DslIndicatorViewComponent", t
                ) { "local dot image path is illegal" }
                // the logger either hands the task to its dispatcher or runs it right away
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
                SellaVel.getInstance()
            }
        }
    }

    /**
     * Prop keys read by applyProps. Each _dark key is a variant chosen only in a ContainerKind
     * context when its value is non-empty.
     */
    companion object {
        const val COMPONENT_TYPE = "PageIndicatorView"
        const val DOT_COUNT = "dot_count"
        const val SELECTED_SRC = "selected_src"
        const val SELECTED_SRC_DARK = "selected_src_dark"
        const val SELECTED_COLOR = "selected_color"
        const val SELECTED_COLOR_DARK = "selected_color_dark"
        const val UNSELECTED_SRC = "unselected_src"
        const val UNSELECTED_SRC_DARK = "unselected_src_dark"
        const val UNSELECTED_COLOR = "unselected_color"
        const val UNSELECTED_COLOR_DARK = "unselected_color_dark"
        const val DOT_WIDTH = "dot_width"
        const val DOT_HEIGHT = "dot_height"
        const val DOT_MARGIN = "dot_margin"
        const val DOT_CORNER_RADIUS = "dot_corner_radius"

        /**
         * Prefix that turns a resolved local path into a URI Fresco can load.
         */
        private const val IMAGE_FILE_PROTOCOL = "file://"
    }
}
