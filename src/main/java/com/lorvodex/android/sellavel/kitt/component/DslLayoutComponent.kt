/*
 * Base class for container components that hold child components and lay them out, adding shared
 * measuring, drawing-order and background handling. getChildMeasureSpec turns a parent spec, the
 * space already used and a child's size rule into a child spec. measureChild applies it to both
 * axes, so subclasses such as a frame layout only decide sizes and positions. Drawing order comes
 * from sorting children by zIndex. Border, corner, clip and shadow props are pushed to the bound
 * DslLayoutView, either all at once or only for background keys whose values changed.
 */
package com.lorvodex.android.sellavel.kitt.component

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.kitt.view.DslLayoutView
import com.lorvodex.android.sellavel.render.ComponentKind
import render.TemplateUtils
import kotlin.math.max

/**
 * DSL Layout Component - Abstract base class for layout components
 */
abstract class DslLayoutComponent<V : ViewGroup>(canvasContext: CanvasContext) : DslComponent<V>(canvasContext) {

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Return a child view measureSpec of ViewGroup.
         */
        @JvmStatic
        fun getChildMeasureSpec(spec: Int, padding: Int, childDimension: Int): Int {
            val specMode = MeasureSpec.getMode(spec)
            val specSize = MeasureSpec.getSize(spec)

            // This is the space left after padding, clamped at 0 when the padding exceeds the spec
            // size.
            val size = max(0, specSize - padding)

            // A childDimension that is neither a size, MATCH_PARENT nor WRAP_CONTENT matches no
            // case, leaving size 0 with mode 0, which is UNSPECIFIED.
            var resultSize = 0
            var resultMode = 0

            when (specMode) {
                MeasureSpec.EXACTLY -> {
                    // Parent has imposed an exact size on us
                    when {
                        childDimension >= 0 -> {
                            resultSize = childDimension // Child wants a specific size
                            resultMode = MeasureSpec.EXACTLY
                        }
                        childDimension == ViewGroup.LayoutParams.MATCH_PARENT -> {
                            // Child wants to be our size. So be it.
                            resultSize = size
                            resultMode = MeasureSpec.EXACTLY
                        }
                        childDimension == ViewGroup.LayoutParams.WRAP_CONTENT -> {
                            // Child wants to determine its own size
                            resultSize = size
                            resultMode = MeasureSpec.AT_MOST
                        }
                    }
                }

                // For example, AT_MOST 500 with padding 40 gives a MATCH_PARENT or WRAP_CONTENT
                // child AT_MOST 460, while a child asking for 600 gets EXACTLY 600, above the
                // limit.
                MeasureSpec.AT_MOST -> {
                    when {
                        childDimension >= 0 -> {
                            // Child wants a specific size
                            resultSize = childDimension
                            resultMode = MeasureSpec.EXACTLY
                        }
                        childDimension == ViewGroup.LayoutParams.MATCH_PARENT -> {
                            // Child wants to be our size, but our size is not fixed
                            resultSize = size
                            resultMode = MeasureSpec.AT_MOST
                        }
                        childDimension == ViewGroup.LayoutParams.WRAP_CONTENT -> {
                            // Child wants to determine its own size
                            resultSize = size
                            resultMode = MeasureSpec.AT_MOST
                        }
                    }
                }

                MeasureSpec.UNSPECIFIED -> {
                    // Parent asked to see how big we want to be
                    when {
                        childDimension >= 0 -> {
                            resultSize = childDimension
                            resultMode = MeasureSpec.EXACTLY
                        }
                        childDimension == ViewGroup.LayoutParams.MATCH_PARENT -> {
                            // Size hint only, mode stays unspecified
                            resultSize = size
                            resultMode = MeasureSpec.UNSPECIFIED
                        }
                        childDimension == ViewGroup.LayoutParams.WRAP_CONTENT -> {
                            // WRAP_CONTENT also passes the remaining size as a hint rather than 0.
                            resultSize = size
                            resultMode = MeasureSpec.UNSPECIFIED
                        }
                    }
                }
            }

            return MeasureSpec.makeMeasureSpec(resultSize, resultMode)
        }
    }

    /** Child drawing order cache */
    var childDrawingOrder: Map<Int, Int>? = null

    /** Child order stale flag */
    var childOrderStale = false

    final override fun bindView(view: V?) {
        // A DslLayoutView is linked back to this component through its rootComponent; other
        // ViewGroup types are only stored.
        this.view = view
        @Suppress("UNCHECKED_CAST")
        (this.view as? DslLayoutView)?.rootComponent = this as DslLayoutComponent<ViewGroup>
    }

    /**
     * Get child component at index.
     */
    fun getChildComponent(index: Int): DslComponent<View> {
        // Unchecked cast. The index must lie in 0 until childCount, or the list lookup throws.
        return children[index] as DslComponent<View>
    }

    val childCount: Int
        get() = children.size

    /**
     * Measure a child component.
     */
    fun measureChild(
        child: DslComponent<out View>,
        parentWidthMeasureSpec: Int,
        widthPadding: Int,
        parentHeightMeasureSpec: Int,
        heightPadding: Int
    ) {
        val parentStyle = styleParams
        val childStyle = child.styleParams

        // The child gets the parent spec minus this layout's padding, the child's margins and any
        // extra padding from the caller.
        val childWidthMeasureSpec = getChildMeasureSpec(
            parentWidthMeasureSpec,
            parentStyle.paddingLeft + parentStyle.paddingRight +
            childStyle.marginLeft + childStyle.marginRight + widthPadding,
            childStyle.layoutWidth
        )

        val childHeightMeasureSpec = getChildMeasureSpec(
            parentHeightMeasureSpec,
            parentStyle.paddingTop + parentStyle.paddingBottom +
            childStyle.marginTop + childStyle.marginBottom + heightPadding,
            childStyle.layoutHeight
        )

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
    }

    /**
     * Update child drawing order based on zIndex.
     */
    fun updateChildDrawingOrder() {
        val layoutView = view
        if (layoutView is DslLayoutView) {
            // Custom drawing order is switched on before the map is rebuilt; other view types only
            // get the map.
            layoutView.setChildDrawingOrderEnabled(true)
        }

        // Create list from children with indices
        val childrenList = children.withIndex().toList()
        // Maps each drawing position to a child index, lowest zIndex first. The sort is stable, so
        // children with equal zIndex keep their child order. For example, zIndex [2, 0, 1] gives
        // {0 to 1, 1 to 2, 2 to 0}.
        childDrawingOrder = childrenList
            .sortedWith(ChildOrderComparator())
            .mapIndexed { index, value -> index to value.index }
            .toMap()
        // Marks the cached order as matching the current children.
        childOrderStale = false
    }

    /**
     * Disable clip children.
     */
    fun disableClipChildren() {
        view?.clipChildren = false
    }

    /**
     * Apply background style properties.
     */
    fun applyBackgroundStyle(newProps: Map<String, Any?>, stylePropNames: Set<String>) {
        // The combined border call runs when any of these six names is requested, and it
        // recomputes colour, width and radii from newProps as a whole.
        if (stylePropNames.contains("border_width") ||
            stylePropNames.contains("corners") ||
            stylePropNames.contains("radius") ||
            stylePropNames.contains("borderRadius") ||
            stylePropNames.contains("border_color") ||
            stylePropNames.contains("border_color_dark")
        ) {
            // Color
            var colorStr = TemplateUtils.safeToStringEmpty(
                newProps["border_color"]
            )
            val colorDarkStr = TemplateUtils.safeToStringEmpty(
                newProps["border_color_dark"]
            )
            // The dark colour replaces the normal one only in the ContainerKind context and only
            // when it is non-empty.
            if (renderContext == ComponentKind.ContainerKind && colorDarkStr.isNotEmpty()) {
                colorStr = colorDarkStr
            }

            // Border width
            val borderWidth = TemplateUtils.safeParseToPx(
                canvasContext,
                TemplateUtils.safeToStringEmpty(
                    newProps["border_width"]
                ),
                0f
            )

            // Radius
            val radius: Float
            // The presence of the radius key wins whatever its value; borderRadius is read only
            // when radius is absent.
            if (newProps.containsKey("radius")) {
                radius = TemplateUtils.safeParseToPx(
                    canvasContext,
                    TemplateUtils.safeToStringEmpty(
                        newProps["radius"]
                    ),
                    0f
                )
            } else {
                radius = TemplateUtils.safeParseToPx(
                    canvasContext,
                    TemplateUtils.safeToStringEmpty(
                        newProps["borderRadius"]
                    ),
                    0f
                )
            }

            // Corners
            var radii = emptyList<Float>()
            val corners = newProps["corners"]
            if (corners is List<*>) {
                // Each entry is parsed from its string form, with 0 passed as the fallback.
                radii = corners.map { TemplateUtils.safeParseToPx(canvasContext, it.toString(), 0f) }
            }
            // Four corner values win. Otherwise a positive radius fills all four corners, so
            // radius 8 gives [8, 8, 8, 8]. Otherwise an empty array is sent.
            val radiiArray = if (radii.size == 4) {
                radii.toFloatArray()
            } else if (radius > 0f) {
                floatArrayOf(radius, radius, radius, radius)
            } else {
                floatArrayOf()
            }

            // Apply to view
            (view as? DslLayoutView)?.setCornerRadii(radiiArray, borderWidth, colorStr)
        }

        // Per-corner radii are applied after the combined call, each only when its own name is
        // requested.
        if (stylePropNames.contains("border_top_left_radius")) {
            (view as? DslLayoutView)?.setTopLeftRadius(
                TemplateUtils.objectToPx(
                    canvasContext,
                    newProps["border_top_left_radius"],
                    0f
                )
            )
        }
        if (stylePropNames.contains("border_top_right_radius")) {
            (view as? DslLayoutView)?.setTopRightRadius(
                TemplateUtils.objectToPx(
                    canvasContext,
                    newProps["border_top_right_radius"],
                    0f
                )
            )
        }
        if (stylePropNames.contains("border_bottom_left_radius")) {
            (view as? DslLayoutView)?.setBottomLeftRadius(
                TemplateUtils.objectToPx(
                    canvasContext,
                    newProps["border_bottom_left_radius"],
                    0f
                )
            )
        }
        if (stylePropNames.contains("border_bottom_right_radius")) {
            (view as? DslLayoutView)?.setBottomRightRadius(
                TemplateUtils.objectToPx(
                    canvasContext,
                    newProps["border_bottom_right_radius"],
                    0f
                )
            )
        }

        // Clip
        if (stylePropNames.contains("clip_to_bounds") ||
            stylePropNames.contains("overflow")
        ) {
            // Only clip_to_bounds is read. A request naming only overflow re-applies it, using the
            // false default when clip_to_bounds is missing.
            val shouldVisible = TemplateUtils.safeToBoolean(
                newProps["clip_to_bounds"],
                false
            )
            (view as? ViewGroup)?.clipChildren = shouldVisible

            if (!shouldVisible) {
                // With the experiment flag on, the same false value is set again on a later run of
                // the view's message queue through post.
                if (SellaVel.getInstance().expProvider.enableClipPostFix(false)) {
                    (view as? ViewGroup)?.post {
                        // Apply the clip setting again on the next frame
                        (view as? ViewGroup)?.clipChildren = shouldVisible
                    }
                }
            }
        }

        // Shadow
        val shadowValue = shadow
        // Shadow is handled on every call, whatever names were requested, and a null shadow clears
        // it on the view.
        if (shadowValue != null) {
            // Clipping is turned off on the parent and grandparent layouts before the shadow is
            // set, and only when the view is a DslLayoutView.
            if (view is DslLayoutView) {
                // Disable clip for shadow to work
                (parent as? DslLayoutComponent<*>)?.disableClipChildren()
                (parent?.parent as? DslLayoutComponent<*>)?.disableClipChildren()
                (view as DslLayoutView).setShadow(shadowValue)
            }
        } else {
            (view as? DslLayoutView)?.setShadow(null)
        }
    }

    /**
     * Update props, then re-apply background style for the changed background keys
     */
    override fun updateProps(
        changedPropNames: List<String>,
        newProps: Map<String, Any?>,
        oldProps: Map<String, Any?>
    ) {
        // First call parent's updateProps
        super.updateProps(changedPropNames, newProps, oldProps)

        // Then apply background style (only for changed props)
        val backgroundPropsHandled = HashSet<String>()

        // Check each prop and only process if changed
        changedPropNames.forEach { key ->
            when (key) {
                "corners",
                "radius",
                "borderRadius",
                "border_top_left_radius",
                "border_top_right_radius",
                "border_bottom_left_radius",
                "border_bottom_right_radius",
                "border_color",
                "border_color_dark",
                "border_width" -> {
                    // Only keys whose values really differ are passed on, so radius going from 4
                    // to 8 yields {radius}, while a listed key whose value is unchanged is
                    // skipped. clip_to_bounds and overflow are not in this list, so updates never
                    // re-apply clipping, though shadow is re-applied every time.
                    if (newProps[key] != oldProps[key]) {
                        backgroundPropsHandled.add(key)
                    }
                }
            }
        }

        // Apply background style only for changed props
        applyBackgroundStyle(newProps, backgroundPropsHandled)
    }

    // ========== ChildOrderComparator ==========

    private class ChildOrderComparator : Comparator<IndexedValue<*>> {
        override fun compare(
            a: IndexedValue<*>,
            b: IndexedValue<*>
        ): Int {
            // Values that are not DslComponents sort as zIndex 0.
            val zIndexA = (a.value as? DslComponent<*>)?.zIndex ?: 0
            val zIndexB = (b.value as? DslComponent<*>)?.zIndex ?: 0
            return zIndexA.compareTo(zIndexB)
        }
    }


    override fun applyAllProps(newProps: Map<String, Any?>) {
        // Every key present counts as requested, so all background, corner and clip handling runs;
        // no superclass applyAllProps is called.
        applyBackgroundStyle(newProps, newProps.keys)
    }
}
