/*
 * Draws a camera guide overlay: an optional translucent mask with a see-through window, an
 * optional border, optional grid or number-plate lines, and optional corner markers, all taken
 * from a GuideFrameStyle. Each onDraw recomputes the window rectangle into frameBounds. For
 * BIB_NUMBER, RACE_PHOTO and MEDAL it uses fixed 375-based design sizes scaled by the display
 * width; for other types it uses the style's ratios times the view width. Style changes go through
 * the property setters, which replace frameStyle, refresh the cached paints where colour or width
 * changed, and invalidate. getFrameRatios and frameRect read the frameBounds left by the last
 * draw, so they are only current after a draw pass.
 */
package com.dorbevo.sigma.run.widget.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.log.AppLog
import app.photo.PhotoType

/**
 * 相机拍照引导框控件
 * 功能：支持半透明遮罩+透明区域
 */
class CameraGuideFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 样式配置
    private var frameStyle = GuideFrameStyle()

    // 画笔
    private val borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    /**
     * Mask paint; its colour is painted over the whole view inside an offscreen layer before the
     * window is cleared.
     */
    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    /**
     * Used for the THIRDS, QUARTERS and CENTER_CROSS grids; NUMBER_PLATE and the corner markers
     * build their own paints in onDraw.
     */
    private val dashPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    // 框线区域（用于存储框线边界）
    private val frameBounds = RectF()

    /**
     * Paints must be set up before the first draw, because onDraw only reads them and never
     * rebuilds the cached ones.
     */
    init {
        updatePaints()
        AppLog.logDebug("CameraGuideFrameView", "CameraGuideFrameView 初始化完成")
    }

    /**
     * Converts the dp values in frameStyle to pixels with the display density, for example a 2 dp
     * stroke at density 3 becomes 6 px.
     */
    private fun updatePaints() {
        val density = resources.displayMetrics.density

        // 边框画笔
        borderPaint.color = frameStyle.color
        borderPaint.strokeWidth = frameStyle.strokeWidth * density
        borderPaint.pathEffect = frameStyle.createDashEffect(density)

        // 填充画笔（遮罩背景）
        fillPaint.color = frameStyle.maskColor

        // 虚线画笔
        dashPaint.color = frameStyle.color
        dashPaint.strokeWidth = frameStyle.strokeWidth * density
        dashPaint.pathEffect = frameStyle.createDashEffect(density)
        // Set after the colour, because assigning color replaces the paint's alpha; the reverse
        // order would lose the half transparency.
        dashPaint.alpha = 128 // 虚线半透明
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Before layout the size is zero, so nothing is drawn and frameBounds keeps its previous
        // value.
        if (width == 0 || height == 0) return

        val density = resources.displayMetrics.density
        // 计算中心点
        val centerX = width / 2f

        // ========== 线性缩放方案：使用屏幕宽度dp值计算（用于调试日志）==========
        // 获取屏幕宽度（px）
        val screenWidth = resources.displayMetrics.widthPixels.toFloat()
        // 获取屏幕宽度（dp）
        val screenWidthDp = screenWidth / density

        // 使用设计稿宽度 375dp 作为基准
        val designBaseWidth = 375f // design基准宽度（dp），统一使用375dp作为设计基准

        // 计算线性缩放因子：实际值 = 设计稿值 / 375 × 屏幕宽度(dp)
        val scaleFactor = screenWidthDp / designBaseWidth

        // ========== 根据不同类型动态计算框线尺寸（使用屏幕实际宽度）==========
        val frameWidth: Float
        val frameHeight: Float
        val frameTop: Float

        // Typed frames scale with the display width in pixels: at 1080 px the factor is 2.88, so
        // BIB_NUMBER becomes 956.16 × 552.96 px with its top at 806.4 px. The window is centred on
        // this view's own width.
        when (frameStyle.frameStyleType) {
            PhotoType.BIB_NUMBER -> {
                // 号码布类型：设计稿 332dp x 192dp，位置 top: 280dp
                frameWidth = 332f * screenWidth / 375f
                frameHeight = 192f * screenWidth / 375f
                frameTop = 280f * screenWidth / 375f
            }
            PhotoType.RACE_PHOTO -> {
                // 比赛照类型：设计稿 332dp x 423dp，位置 top: 160dp
                frameWidth = 332f * screenWidth / 375f
                frameHeight = 423f * screenWidth / 375f
                frameTop = 160f * screenWidth / 375f
            }
            PhotoType.MEDAL -> {
                // 奖牌照类型：设计稿 332dp x 472dp，位置 top: 120dp
                frameWidth = 332f * screenWidth / 375f
                frameHeight = 472f * screenWidth / 375f
                frameTop = 120f * screenWidth / 375f
            }
            else -> {
                // 默认类型：按 View 宽度比例计算
                frameWidth = width * frameStyle.widthRatio
                frameHeight = width * frameStyle.heightRatio
                frameTop = width * frameStyle.topMarginRatio
            }
        }

        // Stored so getFrameRatios and frameRect can report the rectangle from the latest draw.
        frameBounds.set(
            centerX - frameWidth / 2,
            frameTop,
            centerX + frameWidth / 2,
            frameTop + frameHeight
        )

        // ========== 调试日志：检查框线实际位置（仅在拍照页面显示）==========
        // 只在非默认类型时显示调试日志（即拍照页面）
        if (frameStyle.frameStyleType != PhotoType.DEFAULT) {
            // Diagnostic block only; nothing computed here affects what is drawn.
            val screenLocation = IntArray(2)
            this.getLocationOnScreen(screenLocation)

            // 计算框线在屏幕上的绝对位置
            val frameScreenTop = screenLocation[1] + frameBounds.top
            val frameScreenBottom = screenLocation[1] + frameBounds.bottom

            val screenHeightDp = height.toFloat() / density

            AppLog.logDebug("CameraGuideFrameView", "========== CameraGuideFrameView - 拍照页面引导框（线性缩放方案）==========")
            AppLog.logDebug("CameraGuideFrameView", "框线类型: ${frameStyle.frameStyleType}")
            AppLog.logDebug("CameraGuideFrameView", "屏幕宽度: ${width}px (${screenWidthDp}dp)")
            AppLog.logDebug("CameraGuideFrameView", "屏幕高度: ${height}px (${screenHeightDp}dp)")
            AppLog.logDebug("CameraGuideFrameView", "缩放比例: $scaleFactor (${screenWidthDp}dp / 375.0dp)")
            AppLog.logDebug("CameraGuideFrameView", "")

            AppLog.logDebug("CameraGuideFrameView", "【View 位置信息】")
            AppLog.logDebug("CameraGuideFrameView", "View 在屏幕上的位置: X=${screenLocation[0]}px, Y=${screenLocation[1]}px (${screenLocation[1] / density}dp)")
            AppLog.logDebug("CameraGuideFrameView", "View 大小: ${width}px × ${height}px (${screenWidthDp}dp × ${height / density}dp)")
            AppLog.logDebug("CameraGuideFrameView", "")

            AppLog.logDebug("CameraGuideFrameView", "【框线相对位置（相对于 View）】")
            AppLog.logDebug("CameraGuideFrameView", "引导框宽度: ${frameWidth}px (${frameWidth / density}dp)")
            AppLog.logDebug("CameraGuideFrameView", "引导框高度: ${frameHeight}px (${frameHeight / density}dp)")
            AppLog.logDebug("CameraGuideFrameView", "引导框距离顶部: ${frameTop}px (${frameTop / density}dp)")
            AppLog.logDebug("CameraGuideFrameView", "引导框left: ${frameBounds.left}px (${frameBounds.left / density}dp)")
            AppLog.logDebug("CameraGuideFrameView", "引导框top: ${frameBounds.top}px (${frameBounds.top / density}dp)")
            AppLog.logDebug("CameraGuideFrameView", "")

            AppLog.logDebug("CameraGuideFrameView", "【框线绝对位置（相对于屏幕）】")
            AppLog.logDebug("CameraGuideFrameView", "框线顶部: ${frameScreenTop}px (${frameScreenTop / density}dp)")
            AppLog.logDebug("CameraGuideFrameView", "框线底部: ${frameScreenBottom}px (${frameScreenBottom / density}dp)")
            AppLog.logDebug("CameraGuideFrameView", "")

            // 计算宽高比
            val aspectRatio = frameWidth / frameHeight
            AppLog.logDebug("CameraGuideFrameView", "引导框宽高比: $aspectRatio")

            // 显示圆角半径
            AppLog.logDebug("CameraGuideFrameView", "圆角半径: ${frameStyle.cornerRadius}dp")
            AppLog.logDebug("CameraGuideFrameView", "")

            // 显示计算方案说明
            AppLog.logDebug("CameraGuideFrameView", "计算公式: 实际值 = 屏幕宽度(dp) × 设计稿值 / 375.0")
        }

        // 绘制遮罩
        if (frameStyle.showMask) {
            // 先绘制整个画布为半透明填充
            val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

            // 绘制遮罩背景
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), fillPaint)

            // 擦除中间区域，使其透明
            val clearPaint = Paint().apply {
                // CLEAR sets the covered pixels of the current layer to transparent; this works
                // because saveLayer drew the mask into an offscreen layer, so the window opens
                // onto whatever lies behind this view rather than punching through the canvas.
                xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }
            // 根据样式绘制圆角或矩形
            if (frameStyle.cornerRadius > 0) {
                val density = resources.displayMetrics.density
                val radius = frameStyle.cornerRadius * density
                canvas.drawRoundRect(frameBounds, radius, radius, clearPaint)
            } else {
                canvas.drawRect(frameBounds, clearPaint)
            }

            // Composites the masked layer back onto the canvas; the border and lines below are
            // drawn afterward, so they stay on top of the mask.
            canvas.restoreToCount(saveCount)
        }

        // 绘制边框
        if (frameStyle.showFrame) {
            // Uses the same corner radius as the cleared window, so the border follows its
            // outline.
            if (frameStyle.cornerRadius > 0) {
                val radius = frameStyle.cornerRadius * density
                canvas.drawRoundRect(frameBounds, radius, radius, borderPaint)
            } else {
                canvas.drawRect(frameBounds, borderPaint)
            }
        }

        // 绘制网格线
        if (frameStyle.showGridLines) {
            when (frameStyle.gridLineType) {
                GuideFrameStyle.GridLineType.THIRDS -> {
                    // 三等分线
                    val third = frameBounds.width() / 3
                    // The name only means one third of the height; the two horizontal lines sit at
                    // 1/3 and 2/3 of the window height.
                    val horizontalThird = frameBounds.height() / 3

                    // 水平三等分线
                    canvas.drawLine(
                        frameBounds.left,
                        frameBounds.top + horizontalThird,
                        frameBounds.right,
                        frameBounds.top + horizontalThird,
                        dashPaint
                    )
                    canvas.drawLine(
                        frameBounds.left,
                        frameBounds.top + horizontalThird * 2,
                        frameBounds.right,
                        frameBounds.top + horizontalThird * 2,
                        dashPaint
                    )

                    // 垂直三等分线
                    canvas.drawLine(
                        frameBounds.left + third,
                        frameBounds.top,
                        frameBounds.left + third,
                        frameBounds.bottom,
                        dashPaint
                    )
                    canvas.drawLine(
                        frameBounds.left + third * 2,
                        frameBounds.top,
                        frameBounds.left + third * 2,
                        frameBounds.bottom,
                        dashPaint
                    )
                }
                GuideFrameStyle.GridLineType.QUARTERS -> {
                    // 四等分线
                    val third = frameBounds.width() / 4
                    // The loops below draw three lines each way, at 1/4, 2/4 and 3/4 of the width
                    // and of the height.
                    val horizontalThird = frameBounds.height() / 4

                    // 水平四等分线
                    for (i in 1..3) {
                        val y = frameBounds.top + (horizontalThird * i)
                        canvas.drawLine(frameBounds.left, y, frameBounds.right, y, dashPaint)
                    }

                    // 垂直四等分线
                    for (i in 1..3) {
                        val x = frameBounds.left + (third * i)
                        canvas.drawLine(x, frameBounds.top, x, frameBounds.bottom, dashPaint)
                    }
                }
                GuideFrameStyle.GridLineType.CENTER_CROSS -> {
                    // 中心十字线
                    val centerX = frameBounds.centerX()
                    val centerY = frameBounds.centerY()

                    // 水平中心线
                    canvas.drawLine(frameBounds.left, centerY, frameBounds.right, centerY, dashPaint)

                    // 垂直中心线
                    canvas.drawLine(centerX, frameBounds.top, centerX, frameBounds.bottom, dashPaint)
                }
                // Draws two dashed horizontal white lines with a black shadow, ignoring the
                // style's colour and stroke width.
                GuideFrameStyle.GridLineType.NUMBER_PLATE -> {
                    val height = frameBounds.height()
                    val density = resources.displayMetrics.density

                    // 创建白色抗锯齿画笔
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

                    // 设置样式
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = 3f * density  // 线条宽度
                    paint.pathEffect = DashPathEffect(floatArrayOf(6.3f * density, 6.3f * density), 0f)  // 虚线效果
                    paint.alpha = 255  // 透明度配置
                    paint.setShadowLayer(6f * density, 0f, 0f, Color.BLACK)  // 阴影（颜色配置：黑色）

                    // 计算 y 点位置
                    val offsetY1 = height * 0.208f  // 第一条线偏移配置
                    val offsetY2 = height * 0.792f  // 第二条线偏移配置

                    // Lines sit at 20.8% and 79.2% of the window height: with a height of 552.96
                    // px they are about 115.0 px and 437.9 px below the top.
                    val y1 = frameBounds.top + offsetY1
                    val y2 = frameBounds.top + offsetY2

                    // X 轴内缩一个线条宽度，避免贴边
                    val lineHalfWidth = paint.strokeWidth
                    // Each end is inset by one full stroke width, which is 9 px at density 3.
                    val x1 = frameBounds.left + lineHalfWidth
                    val x2 = frameBounds.right - lineHalfWidth

                    // 绘制两条横向虚线
                    canvas.drawLine(x1, y1, x2, y1, paint)
                    canvas.drawLine(x1, y2, x2, y2, paint)
                }
                GuideFrameStyle.GridLineType.NONE -> {
                    // 不绘制网格线
                }
            }
        }

        // 绘制四角标记
        if (frameStyle.showCornerMarkers) {
            // Marker length and width are scaled by density, like borderPaint's width.
            val markerLength = frameStyle.cornerMarkerLength * density
            // Drawn solid and 1.5 times the border width, so markers stay unbroken even when the
            // border is dashed.
            val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = frameStyle.color
                style = Paint.Style.STROKE
                strokeWidth = frameStyle.strokeWidth * density * 1.5f
                pathEffect = null
            }

            // 左上角
            canvas.drawLine(frameBounds.left, frameBounds.top, frameBounds.left + markerLength, frameBounds.top, markerPaint)
            // Each corner gets two segments of markerLength running inward along the edges that
            // meet at that corner.
            canvas.drawLine(frameBounds.left, frameBounds.top, frameBounds.left, frameBounds.top + markerLength, markerPaint)

            // 右上角
            canvas.drawLine(frameBounds.right, frameBounds.top, frameBounds.right - markerLength, frameBounds.top, markerPaint)
            canvas.drawLine(frameBounds.right, frameBounds.top, frameBounds.right, frameBounds.top + markerLength, markerPaint)

            // 左下角
            canvas.drawLine(frameBounds.left, frameBounds.bottom, frameBounds.left + markerLength, frameBounds.bottom, markerPaint)
            canvas.drawLine(frameBounds.left, frameBounds.bottom, frameBounds.left, frameBounds.bottom - markerLength, markerPaint)

            // 右下角
            canvas.drawLine(frameBounds.right, frameBounds.bottom, frameBounds.right - markerLength, frameBounds.bottom, markerPaint)
            canvas.drawLine(frameBounds.right, frameBounds.bottom, frameBounds.right, frameBounds.bottom - markerLength, markerPaint)
        }
    }

    /**
     * 获取或设置整个样式
     */
    var style: GuideFrameStyle
        get() = frameStyle
        set(value) {
            // Replaces the whole style, rebuilding the paints so colour and stroke changes apply
            // at the next draw.
            frameStyle = value
            updatePaints()
            invalidate()
            AppLog.logDebug("CameraGuideFrameView", "设置新样式: type=${value.frameStyleType}, widthRatio=${value.widthRatio}, heightRatio=${value.heightRatio}, color=${value.color}")
        }

    /**
     * 设置框线颜色
     */
    var frameColor: Int
        get() = frameStyle.color
        set(value) {
            // copy keeps every other style field and changes only the colour; updatePaints passes
            // it to the border and dash paints.
            frameStyle = frameStyle.copy(color = value)
            updatePaints()
            invalidate()
            AppLog.logDebug("CameraGuideFrameView", "设置框线颜色: $value")
        }

    /**
     * 设置框线宽度比例（相对于预览宽度）
     */
    var frameWidthRatio: Float
        get() = frameStyle.widthRatio
        set(value) {
            // Clamped to the range 0.1 to 1.0; this only affects the default branch of onDraw, and
            // no paint depends on it.
            frameStyle = frameStyle.copy(widthRatio = value.coerceIn(0.1f, 1.0f))
            invalidate()
            AppLog.logDebug("CameraGuideFrameView", "设置框线宽度比例: $value")
        }

    /**
     * 设置框线高度比例（相对于预览宽度）
     */
    var frameHeightRatio: Float
        get() = frameStyle.heightRatio
        set(value) {
            // Clamped like the width ratio; it is also multiplied by the view width, not the
            // height.
            frameStyle = frameStyle.copy(heightRatio = value.coerceIn(0.1f, 1.0f))
            invalidate()
            AppLog.logDebug("CameraGuideFrameView", "设置框线高度比例: $value")
        }

    /**
     * 设置框线线宽（DP）
     */
    var frameStrokeWidth: Float
        get() = frameStyle.strokeWidth
        set(value) {
            // The value is in dp; updatePaints multiplies it by density for both cached paints,
            // and onDraw does the same for the markers.
            frameStyle = frameStyle.copy(strokeWidth = value)
            updatePaints()
            invalidate()
            AppLog.logDebug("CameraGuideFrameView", "设置框线宽度: $value")
        }

    /**
     * 获取框线区域比例
     */
    fun getFrameRatios(): FloatArray {
        // Before layout this reports the whole view as the window.
        if (width == 0 || height == 0) {
            return floatArrayOf(0f, 0f, 1f, 1f) // 左,上,右,下
        }

        // Left and right are divided by width and top and bottom by height, so results are
        // fractions of the view: a left edge of 61.92 px in a 1080 px view gives about 0.057.
        val left = frameBounds.left / width
        val top = frameBounds.top / height
        val right = frameBounds.right / width
        val bottom = frameBounds.bottom / height

        return floatArrayOf(left, top, right, bottom)
    }

    /**
     * 获取框线区域
     */
    val frameRect: Rect
        get() = Rect(
            frameBounds.left.toInt(),
            frameBounds.top.toInt(),
            frameBounds.right.toInt(),
            frameBounds.bottom.toInt()
        )
}
