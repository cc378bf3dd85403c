/*
 * Translates string style attributes from a view's attribute map into Yoga layout calls on a node.
 * applyAttributes walks the given names and sends each through applyAttribute, which dispatches on
 * the name. Length attributes take a percent setter when the text contains '%', otherwise a pixel
 * amount from TemplateUtils.safeParseToPx multiplied by fontSize. Keyword attributes map to Yoga
 * enums, and margin, padding and position go through the three edge helpers. The canvas context is
 * only passed on to the pixel parser.
 */
package render

import com.lorvodex.android.sellavel.CanvasContext
import com.facebook.yoga.YogaNode
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import com.facebook.yoga.YogaWrap

/**
 * 封装 Yoga 样式解析与应用逻辑（width/height/margin/padding/flex 等）。
 */
class YogaStyleApplier(val canvas: CanvasContext) {

    /**
     * Names are applied in list order, so a name listed twice is applied twice and its last value
     * stays on the node. Names absent from viewAttrs still reach applyAttribute, as whatever
     * safeToStringEmpty returns for null.
     */
    fun applyAttributes(names: List<String>, viewAttrs: Map<String, *>, node: YogaNode?, fontSize: Int) {
        // A null node makes the whole call a no-op.
        val k = node ?: return
        names.forEach { name -> applyAttribute(k, name, TemplateUtils.safeToStringEmpty(viewAttrs[name]), fontSize) }
    }

    /**
     * Edge maps one-to-one onto YogaEdge; the same mapping is repeated in applyPadding and
     * applyPosition.
     */
    fun applyMargin(node: YogaNode, edge: Edge, value: String, fontSize: Int) {
        val t = when (edge) {
            Edge.LEFT -> YogaEdge.LEFT
            Edge.RIGHT -> YogaEdge.RIGHT
            Edge.TOP -> YogaEdge.TOP
            Edge.BOTTOM -> YogaEdge.BOTTOM
        }
        // Any '%' in the text selects the percent path, but only the last character is dropped:
        // '12.5%' yields 12.5, while a '%' elsewhere stays in the text handed to the parser.
        if (value.contains("%")) {
            node.setMarginPercent(t, SafeNumberParser.parseFloatOrZero(value.substring(0, value.length - 1)))
        } else {
            // The parsed pixel amount is multiplied by fontSize, e.g. 3 with fontSize 2 sets a
            // margin of 6; a fontSize of 0 makes every non-percent length 0.
            node.setMargin(t, TemplateUtils.safeParseToPx(canvas, value, 0f) * fontSize)
        }
    }

    /**
     * Same percent-or-scaled-pixel rule as applyMargin, written as padding on the chosen edge.
     */
    fun applyPadding(node: YogaNode, edge: Edge, value: String, fontSize: Int) {
        val t = when (edge) {
            Edge.LEFT -> YogaEdge.LEFT
            Edge.RIGHT -> YogaEdge.RIGHT
            Edge.TOP -> YogaEdge.TOP
            Edge.BOTTOM -> YogaEdge.BOTTOM
        }
        if (value.contains("%")) {
            node.setPaddingPercent(t, SafeNumberParser.parseFloatOrZero(value.substring(0, value.length - 1)))
        } else {
            node.setPadding(t, TemplateUtils.safeParseToPx(canvas, value, 0f) * fontSize)
        }
    }

    /**
     * Same value rule as applyMargin, written as the edge's position offset, which Yoga reads
     * according to the node's position type.
     */
    fun applyPosition(node: YogaNode, edge: Edge, value: String, fontSize: Int) {
        val t = when (edge) {
            Edge.LEFT -> YogaEdge.LEFT
            Edge.RIGHT -> YogaEdge.RIGHT
            Edge.TOP -> YogaEdge.TOP
            Edge.BOTTOM -> YogaEdge.BOTTOM
        }
        if (value.contains("%")) {
            node.setPositionPercent(t, SafeNumberParser.parseFloatOrZero(value.substring(0, value.length - 1)))
        } else {
            node.setPosition(t, TemplateUtils.safeParseToPx(canvas, value, 0f) * fontSize)
        }
    }

    /**
     * Unknown names and unrecognised keyword values match no branch and leave the node unchanged;
     * only position_type writes something for every value.
     */
    fun applyAttribute(node: YogaNode, name: String, value: String, fontSize: Int) {
        when (name) {
            "min_height" -> if (value.contains("%")) {
                // Minimum and maximum sizes share the percent-or-scaled-pixel rule of applyMargin.
                node.setMinHeightPercent(SafeNumberParser.parseFloatOrZero(value.substring(0, value.length - 1)))
            } else {
                node.setMinHeight(TemplateUtils.safeParseToPx(canvas, value, 0f) * fontSize)
            }
            "max_height" -> if (value.contains("%")) {
                node.setMaxHeightPercent(SafeNumberParser.parseFloatOrZero(value.substring(0, value.length - 1)))
            } else {
                node.setMaxHeight(TemplateUtils.safeParseToPx(canvas, value, 0f) * fontSize)
            }
            "min_width" -> if (value.contains("%")) {
                node.setMinWidthPercent(SafeNumberParser.parseFloatOrZero(value.substring(0, value.length - 1)))
            } else {
                node.setMinWidth(TemplateUtils.safeParseToPx(canvas, value, 0f) * fontSize)
            }
            "max_width" -> if (value.contains("%")) {
                node.setMaxWidthPercent(SafeNumberParser.parseFloatOrZero(value.substring(0, value.length - 1)))
            } else {
                node.setMaxWidth(TemplateUtils.safeParseToPx(canvas, value, 0f) * fontSize)
            }
            "layout_width" -> {
                // The percent check runs first, so '50%' sets 50 percent; then 'wrap_content',
                // 'match_parent' and 'auto' all become an auto width, and any other text is parsed
                // as pixels times fontSize.
                if (value.contains("%")) {
                    node.setWidthPercent(SafeNumberParser.parseFloatOrZero(value.substring(0, value.length - 1)))
                } else if (value != "wrap_content" && value != "match_parent" && value != "auto") {
                    node.setWidth(TemplateUtils.safeParseToPx(canvas, value, 0f) * fontSize)
                } else {
                    node.setWidthAuto()
                }
            }
            "layout_height" -> {
                // Height follows the same three-way choice as layout_width.
                if (value.contains("%")) {
                    node.setHeightPercent(SafeNumberParser.parseFloatOrZero(value.substring(0, value.length - 1)))
                } else if (value != "wrap_content" && value != "match_parent" && value != "auto") {
                    node.setHeight(TemplateUtils.safeParseToPx(canvas, value, 0f) * fontSize)
                } else {
                    node.setHeightAuto()
                }
            }
            "flex_direction" -> when (value) {
                "column" -> node.setFlexDirection(YogaFlexDirection.COLUMN)
                "column_reverse" -> node.setFlexDirection(YogaFlexDirection.COLUMN_REVERSE)
                "row_reverse" -> node.setFlexDirection(YogaFlexDirection.ROW_REVERSE)
                "row" -> node.setFlexDirection(YogaFlexDirection.ROW)
            }
            "flex_grow" -> node.setFlexGrow(SafeNumberParser.parseFloatOrZero(value))
            "flex_shrink" -> node.setFlexShrink(SafeNumberParser.parseFloatOrZero(value))
            "flex_basis" -> if (value.contains("%")) {
                // Unlike flex_grow and flex_shrink, which take the bare parsed number with no
                // fontSize scaling, flex_basis is a length: a percent or pixels times fontSize.
                node.setFlexBasisPercent(SafeNumberParser.parseFloatOrZero(value.substring(0, value.length - 1)))
            } else {
                node.setFlexBasis(TemplateUtils.safeParseToPx(canvas, value, 0f) * fontSize)
            }
            "flex_wrap" -> when (value) {
                "nowrap" -> node.setWrap(YogaWrap.NO_WRAP)
                "wrap" -> node.setWrap(YogaWrap.WRAP)
                "wrap_reverse" -> node.setWrap(YogaWrap.WRAP_REVERSE)
            }
            "align_items" -> when (value) {
                "baseline" -> node.setAlignItems(YogaAlign.BASELINE)
                "center" -> node.setAlignItems(YogaAlign.CENTER)
                "flex_end" -> node.setAlignItems(YogaAlign.FLEX_END)
                "flex_start" -> node.setAlignItems(YogaAlign.FLEX_START)
                "stretch" -> node.setAlignItems(YogaAlign.STRETCH)
            }
            "align_self" -> when (value) {
                "center" -> node.setAlignSelf(YogaAlign.CENTER)
                "flex_end" -> node.setAlignSelf(YogaAlign.FLEX_END)
                "flex_start" -> node.setAlignSelf(YogaAlign.FLEX_START)
                "baseline" -> node.setAlignSelf(YogaAlign.BASELINE)
                "stretch" -> node.setAlignSelf(YogaAlign.STRETCH)
            }
            "justify_content" -> when (value) {
                "center" -> node.setJustifyContent(YogaJustify.CENTER)
                "flex_end" -> node.setJustifyContent(YogaJustify.FLEX_END)
                "flex_start" -> node.setJustifyContent(YogaJustify.FLEX_START)
                "space_around" -> node.setJustifyContent(YogaJustify.SPACE_AROUND)
                "space_between" -> node.setJustifyContent(YogaJustify.SPACE_BETWEEN)
                "space_evenly" -> node.setJustifyContent(YogaJustify.SPACE_EVENLY)
            }
            "align_content" -> when (value) {
                "center" -> node.setAlignContent(YogaAlign.CENTER)
                "flex_start" -> node.setAlignContent(YogaAlign.FLEX_START)
                "flex_end" -> node.setAlignContent(YogaAlign.FLEX_END)
                "stretch" -> node.setAlignContent(YogaAlign.STRETCH)
                "space_between" -> node.setAlignContent(YogaAlign.SPACE_BETWEEN)
                "space_around" -> node.setAlignContent(YogaAlign.SPACE_AROUND)
            }
            "aspect_ratio" -> {
                // A ratio that parses to 0 is skipped, so it cannot clear a ratio set earlier;
                // e.g. '1.5' sets 1.5.
                val ratio = SafeNumberParser.parseFloatOrZero(value)
                if (ratio != 0f) {
                    node.setAspectRatio(ratio)
                }
            }
            "margin_top" -> applyMargin(node, Edge.TOP, value, fontSize)
            "margin_left" -> applyMargin(node, Edge.LEFT, value, fontSize)
            "margin_bottom" -> applyMargin(node, Edge.BOTTOM, value, fontSize)
            "margin_right" -> applyMargin(node, Edge.RIGHT, value, fontSize)
            "padding_top" -> applyPadding(node, Edge.TOP, value, fontSize)
            "padding_left" -> applyPadding(node, Edge.LEFT, value, fontSize)
            "padding_bottom" -> applyPadding(node, Edge.BOTTOM, value, fontSize)
            "padding_right" -> applyPadding(node, Edge.RIGHT, value, fontSize)
            "position_top" -> applyPosition(node, Edge.TOP, value, fontSize)
            "position_left" -> applyPosition(node, Edge.LEFT, value, fontSize)
            "position_bottom" -> applyPosition(node, Edge.BOTTOM, value, fontSize)
            "position_right" -> applyPosition(node, Edge.RIGHT, value, fontSize)
            "position_type" -> if ("absolute" == value) {
                // Only the exact text 'absolute' selects absolute positioning; every other value,
                // an empty one included, sets the node to relative.
                node.setPositionType(YogaPositionType.ABSOLUTE)
            } else {
                node.setPositionType(YogaPositionType.RELATIVE)
            }
        }
    }

    /**
     * Each edge helper maps these constants in an exhaustive when expression, so a new constant
     * needs a branch in all three before the code compiles.
     */
    enum class Edge { LEFT, RIGHT, TOP, BOTTOM }
}
