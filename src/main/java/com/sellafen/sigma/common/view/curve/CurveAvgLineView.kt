/*
 * Draws up to two horizontal dashed average lines, a main one and a sub one, across the view's
 * height, each with a text tag, and a tinted band between them when both are shown. applyConfig is
 * the entry point: it stores the y bounds and inversion flags, recolors the drawables through
 * setMainColor and setSubColor when colors are given, and turns each average's y into a
 * ConstraintLayout vertical bias. It then chooses which top or bottom tag each line shows and ends
 * with updateMask, which stretches the band between the two lines. Bounds, ranges and colors live
 * in fields and persist between calls, so a config that omits them reuses the earlier values.
 */
package com.sellafen.sigma.common.view.curve

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.chart.model.ChartPoint
import app.drawable.AngleGradientDrawable
import app.drawable.DashedLineDrawable
import app.drawable.FixedRoundRectBorderDrawable
import app.log.AppLog
import com.sellafen.slytherin.biz_common.databinding.AvgLineViewBinding

class CurveAvgLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Color vars
    private var mainColor = "#BE3838"
    /**
     * Kept equal to mainColor without its '#'. ARGB strings are built by putting an alpha byte in
     * front of it, e.g. "#1A" + "BE3838" gives "#1ABE3838". Colors must therefore be six-digit
     * "#RRGGBB", or Color.parseColor throws IllegalArgumentException.
     */
    private var mainColorHex = "BE3838"
    private var subColor = "#4e4e4e"
    private var subColorHex = "4e4e4e"

    /**
     * 1.5dp converted to pixels and cut to a whole number, e.g. density 1.5 gives 2.25 and then
     * 2f. The same value later sets each line's view height through toInt().
     */
    private val strokeWidth = 1.5f.dp.toInt().toFloat()

    // Min/Max and range
    private var mainMinY = 0f
    private var mainMaxY = 0f
    /**
     * Zero or negative (still the case before any bounds arrive) makes applyConfig put the line at
     * bias 0.5, the vertical centre.
     */
    private var mainRange = 0f
    private var subMinY = 0f
    private var subMaxY = 0f
    private var subRange = 0f
    /**
     * When true, the minimum maps to the top (bias 0) instead of the bottom.
     */
    private var mainYAxisInverted = false
    private var subYAxisInverted = false

    // Drawables
    private val mainLineDrawable: DashedLineDrawable
    private val subLineDrawable: DashedLineDrawable
    private val maskGradient: AngleGradientDrawable

    // 视图搭建
    private val binding: AvgLineViewBinding

    init {
        // 初始化 DashedLineDrawable
        mainLineDrawable = DashedLineDrawable().apply {
            // Both values are set before updateDashEffect so the effect is built from the final
            // length and gap.
            dashLength = 4f.dp.toInt().toFloat()
            dashGap = 4f.dp.toInt().toFloat()
            updateDashEffect()
            setStrokeWidth(strokeWidth)
            // Stops fade to alpha 0x1A at both ends and hold the full color between them.
            // setMainColor later replaces these stops with its own array.
            setGradient(
                floatArrayOf(0f, 0.13f, 0.86f, 1f),
                intArrayOf(
                    Color.parseColor("#1A$mainColorHex"),
                    Color.parseColor(mainColor),
                    Color.parseColor(mainColor),
                    Color.parseColor("#1A$mainColorHex")
                )
            )
        }
        subLineDrawable = DashedLineDrawable().apply {
            dashLength = 4f.dp.toInt().toFloat()
            dashGap = 4f.dp.toInt().toFloat()
            updateDashEffect()
            setStrokeWidth(strokeWidth)
            // The middle stops use alpha 0xBE instead of full opacity, so the sub line is drawn
            // fainter than the main line.
            setGradient(
                floatArrayOf(0f, 0.14f, 0.86f, 1f),
                intArrayOf(
                    Color.parseColor("#1A$subColorHex"),
                    Color.parseColor("#be$subColorHex"),
                    Color.parseColor("#be$subColorHex"),
                    Color.parseColor("#1A$subColorHex")
                )
            )
        }
        // 初始化 AngleGradientDrawable
        maskGradient = AngleGradientDrawable().apply {
            // Starting band color. setMainColor swaps it for the main line's hue, with alpha 0x00
            // at the edges and 0x1A in the middle.
            AngleGradientDrawable.setGradient(this,
                intArrayOf(
                    Color.parseColor("#00D10000"),
                    Color.parseColor("#1AD10000"),
                    Color.parseColor("#1AD10000"),
                    Color.parseColor("#00D10000")
                ),
                floatArrayOf(0f, 0.14f, 0.86f, 1f)
            )
        }
        // 为主、副 tag 创建背景
        val mainTagBg = FixedRoundRectBorderDrawable().apply {
            // One drawable instance backs both the top and the bottom tag of a line. applyConfig
            // never leaves both tags of one line visible.
            fillPaint.setColor(Color.parseColor("#1E1E1E"))
            invalidateSelf()
        }
        val subTagBg = FixedRoundRectBorderDrawable().apply {
            fillPaint.setColor(Color.parseColor("#1E1E1E"))
            invalidateSelf()
        }
        // attachToRoot=true adds the inflated children to this FrameLayout. It has to run before
        // the setImageDrawable calls below, which read binding.
        binding = AvgLineViewBinding.inflate(LayoutInflater.from(context), this, true)
        // 不剪切子 View，避免内容被父布局剪掉
        clipChildren = false
        clipToPadding = false
        binding.mainAvgLine.setImageDrawable(mainLineDrawable)
        (binding.mainTopTag as View).background = mainTagBg
        (binding.mainBottomTag as View).background = mainTagBg
        binding.subAvgLine.setImageDrawable(subLineDrawable)
        (binding.subTopTag as View).background = subTagBg
        (binding.subBottomTag as View).background = subTagBg
        binding.avgMask.setImageDrawable(maskGradient)
    }

    /**
     * 设置主颜色并更新主均线和遮罩的 Drawable
     */
    private fun setMainColor(color: String?) {
        // A null argument keeps the current color. The hex form is re-derived so later "#1A…"
        // strings match the new color.
        mainColor = color ?: mainColor
        mainColorHex = mainColor.removePrefix("#")
        val gradient = floatArrayOf(0f, 0.14f, 0.86f, 1f)
        val colors = intArrayOf(
            Color.parseColor("#1A$mainColorHex"),
            Color.parseColor(mainColor),
            Color.parseColor(mainColor),
            Color.parseColor("#1A$mainColorHex")
        )
        mainLineDrawable.setGradient(gradient, colors)
        // The band takes the main color so it matches the main line. Sub colors never change it.
        AngleGradientDrawable.setGradient(maskGradient,
            intArrayOf(
                Color.parseColor("#00$mainColorHex"),
                Color.parseColor("#1A$mainColorHex"),
                Color.parseColor("#1A$mainColorHex"),
                Color.parseColor("#00$mainColorHex")
            ),
            floatArrayOf(0f, 0.14f, 0.86f, 1f)
        )
        binding.mainAvgLine.setImageDrawable(mainLineDrawable)
        binding.avgMask.setImageDrawable(maskGradient)
    }

    /**
     * 设置副颜色并更新副均线的 Drawable
     */
    private fun setSubColor(color: String?) {
        // Same null rule as setMainColor. Only the sub line's gradient changes here.
        subColor = color ?: subColor
        subColorHex = subColor.removePrefix("#")
        val gradient = floatArrayOf(0f, 0.14f, 0.86f, 1f)
        val colors = intArrayOf(
            Color.parseColor("#1A$subColorHex"),
            Color.parseColor("#be$subColorHex"),
            Color.parseColor("#be$subColorHex"),
            Color.parseColor("#1A$subColorHex")
        )
        subLineDrawable.setGradient(gradient, colors)
        binding.subAvgLine.setImageDrawable(subLineDrawable)
    }

    /**
     * 应用AvgLineConfig配置
     * @param config 配置对象
     */
    fun applyConfig(config: AvgLineConfig) {
        val mainAvg = config.mainAvg
        val subAvg = config.subAvg

        // 如果 mainAvg 和 subAvg 都为 null 或 y 都为 0，隐藏自身并返回
        val isMainEmpty = mainAvg == null || mainAvg.y == 0f
        val isSubEmpty = subAvg == null || subAvg.y == 0f
        if (isMainEmpty && isSubEmpty) {
            visibility = GONE
            AppLog.logInfo("ChartData", "mainAvg and subAvg are both 0 or null, hide CurveAvgLineView")
            return
        }
        // Restores visibility that an earlier call may have set to GONE.
        visibility = VISIBLE 

        val mainMin = config.mainMinY
        val mainMax = config.mainMaxY
        // Bounds change only when both ends are given. Otherwise the last stored min, max and
        // range stay in use.
        if (mainMin != null && mainMax != null) {
            mainMinY = mainMin
            mainMaxY = mainMax
            mainRange = mainMaxY - mainMinY
        }
        val subMin = config.subMinY
        val subMax = config.subMaxY
        if (subMin != null && subMax != null) {
            subMinY = subMin
            subMaxY = subMax
            subRange = subMaxY - subMinY
        }
        mainYAxisInverted = config.mainYAxisInverted
        subYAxisInverted = config.subYAxisInverted
        config.mainColor?.let { setMainColor(it) }
        config.subColor?.let { setSubColor(it) }

        // 如果 mainAvg 和 subAvg 都为 null，隐藏均线和遮罩
        if (mainAvg == null && subAvg == null) {
            binding.mainAvgLine.visibility = GONE
            binding.subAvgLine.visibility = GONE
            updateMask(false, null, null)
            AppLog.logInfo("ChartData", "mainAvg and subAvg are both null, hide the avg line")
            return
        }

        // 计算 mainTag y 坐标权重
        var mainTagYBias: Float? = null
        if (mainAvg != null) {
            val mainTagY = mainAvg.y

            // Example with min 0, max 100, y 25: not inverted gives (100-25)/100 = 0.75, i.e. 75%
            // down. Inverted gives 0.25. A y of 150 gives -0.5, which coerceIn clamps to 0,
            // pinning the line to the top.
            mainTagYBias = when {
                mainRange <= 0f -> 0.5f
                mainYAxisInverted -> {
                    ((mainTagY - mainMinY) / mainRange).coerceIn(0f, 1f)
                }
                else -> {
                    ((mainMaxY - mainTagY) / mainRange).coerceIn(0f, 1f)
                }
            }

            // 设置 mainAvgLine 的垂直权重
            binding.mainAvgLine.visibility = VISIBLE
            // New params replace any from the layout XML on every call. Constraining both top and
            // bottom to the parent is what lets verticalBias slide the strokeWidth-high line
            // between the edges.
            val mainParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, strokeWidth.toInt())
            mainParams.apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                verticalBias = mainTagYBias
            }
            binding.mainAvgLine.layoutParams = mainParams

            // 主 tag 整体填充
            val mainTagText = mainAvg.description ?: "平均 ${CurveValueFormat.format(config.mainType, mainTagY)}"
            // Both tags get the same text and color. The visibility block below decides which one
            // appears.
            CurveTagView.bindTag(binding.mainTopTag, mainTagText, time = null, color = Color.parseColor(mainColor), radiusDp = 6)
            CurveTagView.bindTag(binding.mainBottomTag, mainTagText, time = null, color = Color.parseColor(mainColor), radiusDp = 6)
        } else {
            binding.mainAvgLine.visibility = GONE
        }

        // 计算 subTag y 坐标权重
        var subTagYBias: Float? = null
        if (subAvg != null) {
            val subTagY = subAvg.y
            subTagYBias = when {
                subRange <= 0f -> 0.5f
                subYAxisInverted -> {
                    ((subTagY - subMinY) / subRange).coerceIn(0f, 1f)
                }
                else -> {
                    ((subMaxY - subTagY) / subRange).coerceIn(0f, 1f)
                }
            }

            // 设置 subAvgLine 的垂直权重
            binding.subAvgLine.visibility = VISIBLE 
            val subParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, strokeWidth.toInt())
            subParams.apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                verticalBias = subTagYBias
            }
            binding.subAvgLine.layoutParams = subParams

            // 副 tag 整体填充
            val subTagText = subAvg.description ?: "平均 ${CurveValueFormat.format(config.subType, subTagY)}"
            CurveTagView.bindTag(binding.subTopTag, subTagText, time = null, color = Color.parseColor(subColor), radiusDp = 6)
            CurveTagView.bindTag(binding.subBottomTag, subTagText, time = null, color = Color.parseColor(subColor), radiusDp = 6)
        } else {
            binding.subAvgLine.visibility = GONE
        }
        // A smaller bias means higher on screen. Example: main 0.3 and sub 0.6 show main's top tag
        // and sub's bottom tag. Equal biases fall to the else branch, which puts sub on top.
        if (mainTagYBias != null && subTagYBias != null) {
            if (mainTagYBias < subTagYBias) {
                // 如果主副tag都有值，且主 tag y 坐标权重小于副 tag，则主 tag 显示在上，副 tag 显示在下
                binding.mainTopTag.visibility = VISIBLE
                binding.mainBottomTag.visibility = GONE
                binding.subTopTag.visibility = GONE
                binding.subBottomTag.visibility = VISIBLE
            } else {
                // 如果主副tag都有值，且主 tag y 坐标权重大于副 tag，则主 tag 显示在下，副 tag 显示在上
                binding.mainTopTag.visibility = GONE
                binding.mainBottomTag.visibility = VISIBLE
                binding.subTopTag.visibility = VISIBLE
                binding.subBottomTag.visibility = GONE
            }
        } else if (mainTagYBias != null) {
            // 主tag 需要显示在上方，下方 item 全部隐藏
            binding.mainTopTag.visibility = VISIBLE
            binding.mainBottomTag.visibility = GONE
            binding.subTopTag.visibility = GONE
            binding.subBottomTag.visibility = GONE
        } else {
            // 副 tag 需要显示在上方，下方 item 全部隐藏
            binding.mainTopTag.visibility = GONE
            binding.mainBottomTag.visibility = GONE
            binding.subTopTag.visibility = VISIBLE
            binding.subBottomTag.visibility = GONE
        }

        // The band needs both lines. When both are visible, both biases were computed, so neither
        // is null.
        updateMask(binding.subAvgLine.visibility == VISIBLE && binding.mainAvgLine.visibility == VISIBLE, mainTagYBias, subTagYBias)
    }

    /**
     * 更新遮罩显示和位置，遮罩位于主副均线之间
     */
    fun updateMask(show: Boolean, mainTagYBias: Float?, subTagYBias: Float?) {
        // Any missing bias hides the band. It cannot span from one line to nothing.
        if (!show || mainTagYBias == null || subTagYBias == null) {
            binding.avgMask.visibility = GONE
            return
        }
        // 遮罩位于两条均线之间，顶部紧贴上方均线，底部紧贴下方均线
        val maskView = binding.avgMask
        // Height 0 with top and bottom constraints makes the band fill exactly the gap between the
        // lines. The branch below picks which line is above by comparing biases, e.g. main 0.2 and
        // sub 0.7 anchor the top under the main line and the bottom above the sub line.
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            if (mainTagYBias < subTagYBias) {
                topToBottom = binding.mainAvgLine.id
                bottomToTop = binding.subAvgLine.id
            } else {
                topToBottom = binding.subAvgLine.id
                bottomToTop = binding.mainAvgLine.id
            }
            // The 1dp margins leave a gap so the band does not overlap either stroke.
            topMargin = 1f.dp.toInt()
            bottomMargin = 1f.dp.toInt()
        }
        maskView.layoutParams = params
        maskView.visibility = VISIBLE
        maskView.requestLayout()
    }

    /** AvgLineView配置参数 */
    data class AvgLineConfig(
        // 主图平均线参数
        val mainMinY: Float? = null,
        val mainMaxY: Float? = null,
        val mainAvg: ChartPoint? = null,
        val mainType: String? = null,
        val mainColor: String? = null,
        val mainYAxisInverted: Boolean = false,
        // 副图平均线参数
        val subMinY: Float? = null,
        val subMaxY: Float? = null,
        val subAvg: ChartPoint? = null,
        val subType: String? = null,
        val subColor: String? = null,
        val subYAxisInverted: Boolean = false,
    )
}

/** dp 转 px */
private val Float.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)
