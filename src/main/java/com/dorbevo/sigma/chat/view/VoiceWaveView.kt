/*
 * Draws an animated voice wave made of several stacked sine lines. Their horizontal shift comes
 * from an infinite ValueAnimator writing phase, and their height comes from the amplitude set
 * through setAmplitude. Each frame, onDraw rebuilds one path per line, fades it to zero at both
 * ends, squeezes values that would pass the vertical center, and strokes it through a
 * transparent-to-color-to-transparent gradient. After onSizeChanged has built fillGradient, a thin
 * lens-shaped band with a three-pass shadow glow is drawn on top. onSizeChanged also sets the cap
 * setAmplitude applies, and the animator restarts on attach and is cancelled on detach.
 */
package com.dorbevo.sigma.chat.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.dorbevo.sigma.chat.R
import app.chat.midautumn.WaveDirection
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sin

class VoiceWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 波浪线的主色调
     */
    private var primaryColor: Int = Color.WHITE

    /**
     * 波浪线的中间色调
     */
    private var secondaryColor: Int = Color.WHITE

    /**
     * 波浪线的宽度 (像素)
     */
    private var lineWidth = 3f

    /**
     * 波浪线的数量
     */
    private var waveLineCount: Int = 3

    /**
     * 波浪线的频率 (正弦波的频率)
     */
    private var frequency = 0.01f

    /**
     * 波浪线动画的偏移量
     */
    var phase = 0f

    /**
     * 波浪线的当前振幅（像素）
     */
    private var amplitude: Float = 70f

    /**
     * 波浪线的最小振幅（像素）
     */
    private val minAmplitude: Float = 30f

    /**
     * 波浪线的最大振幅（像素）
     */
    private var maxAmplitude = 100f

    /**
     * 波浪线动画的持续时间（毫秒）
     */
    private var animationDuration = 5000L

    /**
     * 波浪线动画的方向
     */
    var animationDirection = WaveDirection.LEFT_TO_RIGHT

    /**
     * 波浪线动画的播放速度乘数（1.0为正常速度，值越大波浪移动速度越快）
     */
    var animationSpeed: Float = 1.0f
        set(value) {
            // Negative speeds are clamped to 0. That freezes phase at 0, since the animator
            // multiplies its offset by this value.
            field = if (value < 0) 0f else value
        }

    /**
     * 边缘透明度渐变宽度比例（0.0到0.5之间，0.5表示边缘渐变区域占总宽度的一半）
     */
    private var edgeFadeRatio: Float = 0.2f

    /**
     * 线条边缘透明度渐变比例（0.0到0.5之间，0.5表示渐变区域占总宽度的一半）
     */
    private val edgeFadeLevel: Float = 0.2f

    /**
     * 最大边缘渐变比例
     */
    private val maxEdgeScale = 0.8f

    /**
     * 是否启用边缘透明度渐变效果
     */
    private val useEdgeFade: Boolean = true

    /**
     * 上一次绘制的视图宽度
     */
    private var lastWidth = 0f

    /**
     * 上一次绘制的线条颜色
     */
    private var lastPrimaryColor = 0

    /**
     * 上一次绘制的边缘透明度
     */
    private var lastEdgeFade = 0f

    /**
     * Round caps and joins soften the 2-pixel polyline segments that onDraw builds. onDraw
     * reassigns its shader and stroke width for every line.
     */
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /**
     * 线条渐变
     */
    private var lineGradient: LinearGradient? = null

    /**
     * 波浪线的路径
     */
    private val wavePath = Path()

    /**
     * strokePaint and glowPaint keep Paint's default fill style, so the closed lens path is filled
     * rather than outlined.
     */
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 动画参数
    private val waveHeight = 6f // 波形基础高度
    /**
     * onDraw multiplies this by the pass index, giving shadow radii of 24, 16 and 8.
     */
    private val glowRadius = 8f // 发光半径

    // 渐变缓存
    private var fillGradient: LinearGradient? = null
    /**
     * Set only in onSizeChanged with a positive width. Until then onDraw skips the lens band.
     */
    private var glowGradient: LinearGradient? = null

    /**
     * 波浪线动画
     */
    private var animator: ValueAnimator? = null

    /**
     * XML attributes are read only when attrs is non-null. The phase animator then starts right
     * away, even before attachment, and the view switches to a software layer so the
     * setShadowLayer glow on paths is rendered.
     */
    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.VoiceWaveView, 0, 0
            )

            primaryColor =
                typedArray.getColor(R.styleable.VoiceWaveView_vwv_primaryLineColor, primaryColor)
            secondaryColor =
                typedArray.getColor(R.styleable.VoiceWaveView_vwv_secondaryLineColor, secondaryColor)
            lineWidth = typedArray.getDimension(R.styleable.VoiceWaveView_vwv_lineWidth, lineWidth)
            waveLineCount = typedArray.getInteger(R.styleable.VoiceWaveView_vwv_waveLineCount, waveLineCount)
            frequency = typedArray.getFloat(R.styleable.VoiceWaveView_vwv_frequency, frequency)
            amplitude = typedArray.getFloat(R.styleable.VoiceWaveView_vwv_amplitude, amplitude)
            animationDuration =
                typedArray.getInteger(R.styleable.VoiceWaveView_vwv_animationDuration, animationDuration.toInt()).toLong()

            // An out-of-range XML value falls back to RIGHT_TO_LEFT, not to the field's default of
            // LEFT_TO_RIGHT.
            val directionValue = typedArray.getInt(R.styleable.VoiceWaveView_vwv_animationDirection, animationDirection.ordinal)
            val directions = WaveDirection.entries.toTypedArray()
            animationDirection = if (directionValue in directions.indices) {
                directions[directionValue]
            } else {
                WaveDirection.RIGHT_TO_LEFT
            }
            // Clamped to 0..0.5 because onDraw fades this fraction of the width on each side. At
            // 0.5 the two fade zones cover the whole width and the lines lie flat at the center.
            edgeFadeRatio = (typedArray.getFloat(
                R.styleable.VoiceWaveView_vwv_edgeFadeRatio, edgeFadeRatio
            )).coerceIn(0f, 0.5f)

            typedArray.recycle()
        }

        // 初始化动画
        animator?.cancel()
        // Each cycle sweeps 0..1 over animationDuration (5000 ms unless set in XML), which becomes
        // an offset of 0..2π times animationSpeed. LEFT_TO_RIGHT negates the offset, which moves
        // the sine crests toward larger x.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                // 按动画进度、速度和方向推进相位
                val progress = animation.animatedValue as Float
                val offset = (progress * 2 * PI).toFloat() * animationSpeed
                phase = if (animationDirection == WaveDirection.LEFT_TO_RIGHT) -offset else offset
                invalidate()
            }
        }
        animator?.start()

        // 使用软件绘制图层
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn until the view has a size.
        if (width <= 0 || height <= 0) return

        val centerY = height / 2f
        val viewWidth = width.toFloat()

        // 绘制多条波浪线
        for (j in 0 until waveLineCount) {
            val alphaFactor = when (j) {
                0 -> 1.0f
                1 -> 0.5f
                2 -> 0.4f
                3 -> 0.3f
                else -> 0.2f
            }

            val color = if (j == 0) primaryColor else {
                val alpha = Color.alpha(secondaryColor)
                val newAlpha = (alpha * alphaFactor).toInt()
                Color.argb(newAlpha, Color.red(secondaryColor), Color.green(secondaryColor), Color.blue(secondaryColor))
            }
            val lineWidth = if (j == 0) this.lineWidth else this.lineWidth * (1.0f - j * 0.1f)
            val verticalOffset = 1.0f - j * 0.15f

            wavePath.reset()
            val waveOffset = j * Math.PI / 2

            val frequencyOffset = 0.005f * j
            // Samples every second pixel. Only i == 0 starts the path, so each line is one
            // connected polyline.
            for (i in 0 until viewWidth.toInt() step 2) {
                val x = i.toFloat()

                val waveValue = sin((frequency + frequencyOffset) * x + phase + waveOffset)

                // useEdgeFade is fixed to true, so every point is scaled by maxEdgeScale, 0.8.
                val opacity: Float = if (useEdgeFade) maxEdgeScale else 0.2F

                // With width 1000 and ratio 0.2, x ≤ 200 and x ≥ 800 give 0. A quarter sine rises
                // over 200..500 and falls over 500..800, so x = 350 gives sin(π/4) ≈ 0.71. The two
                // ramps meet at the center, so the peak is reached only there.
                val edgeFade = if (edgeFadeRatio <= 0) {
                    1.0f
                } else {
                    val fadeWidth = edgeFadeRatio * getWidth()
                    // 两侧渐变区域之间的过渡宽度
                    val minFadeWidth = (getWidth() - 2 * fadeWidth) / 2
                    val actualFadeWidth = fadeWidth

                    when {
                        x <= actualFadeWidth  -> 0f
                        x >= getWidth() - actualFadeWidth  -> 0f
                        x <= actualFadeWidth + minFadeWidth ->
                            // 平滑渐变，避免阶跃
                            (sin((x - actualFadeWidth) / minFadeWidth * PI / 2)).toFloat()
                        x >= getWidth() - actualFadeWidth - minFadeWidth ->
                            (sin((getWidth() - actualFadeWidth - x) / minFadeWidth * PI / 2)).toFloat()
                        else -> 1f
                    }
                }

                val compressCoefficient = 2F

                val waveYStatic = (waveValue * verticalOffset * opacity * edgeFade).toFloat() * amplitude

                // Offsets beyond half the height are folded back with 2c/(1+|y|/c), keeping the
                // line inside the view. With centerY 50, y = 100 becomes about 33, and at |y| = c
                // both branches give c.
                val waveY = if (abs(waveYStatic) > centerY) {
                    val compressedY = compressCoefficient / (1 + abs(waveYStatic) / centerY) * centerY
                    if (waveYStatic >= 0) compressedY else -compressedY
                } else {
                    waveYStatic
                } + centerY

                if (i == 0) {
                    wavePath.moveTo(x, waveY)
                } else {
                    wavePath.lineTo(x, waveY)
                }
            }

            // 创建渐变
            if (lineGradient == null
                || viewWidth != lastWidth
                || color != lastPrimaryColor
                || edgeFadeLevel != lastEdgeFade) {
                // Rebuilt only when the width, this line's color or edgeFadeLevel differs from the
                // last build. The gradient hides the outer 20% on each side and peaks at the
                // center.
                lineGradient = LinearGradient(
                    0f, 0f, viewWidth, 0f, intArrayOf(
                        Color.TRANSPARENT, Color.TRANSPARENT,
                        // 透明
                        color,
                        // 主色
                        Color.TRANSPARENT, Color.TRANSPARENT // 透明
                    ), floatArrayOf(
                        0f,
                        // 左侧边缘
                        edgeFadeLevel,
                        // 左侧渐变区域
                        0.5f,
                        // 中心位置
                        1f - edgeFadeLevel,
                        // 右侧渐变区域
                        1f
                    ), Shader.TileMode.CLAMP
                )

                lastWidth = viewWidth
                lastPrimaryColor = color
                lastEdgeFade = edgeFadeLevel
            }

            // 设置画笔属性和渐变
            linePaint.strokeWidth = lineWidth
            linePaint.shader = lineGradient

            canvas.drawPath(wavePath, linePaint)
        }

        // fillGradient stays null until onSizeChanged sees a positive width, so the lens band is
        // skipped until then.
        if (fillGradient == null) return

        val cy = height / 2f
        val maxX = width.toFloat()

        // 1. 绘制基于sin函数的正中间波形
        val wavePath = Path()
        // Builds a lens: 101 points along the top at cy − 3·sin(πp), then back along the bottom at
        // cy + 3·sin(πp). The band is 6 px thick at the center and zero at both ends.
        val segments = 100  // 采样数

        for (i in 0..segments) {
            val progress = i / segments.toFloat()
            val x = 0f + progress * maxX

            // 使用sin函数创建波形：0 -> π
            val sinValue = sin(progress * PI).toFloat()
            val y = cy - (sinValue * waveHeight) / 2

            if (i == 0) {
                wavePath.moveTo(x, y)
            } else {
                wavePath.lineTo(x, y)
            }
        }

        // 闭合路径（底部）
        for (i in segments downTo 0) {
            val progress = i / segments.toFloat()
            val x = 0f + progress * maxX
            val sinValue = sin(progress * PI).toFloat()
            val y = cy + (sinValue * waveHeight) / 2
            wavePath.lineTo(x, y)
        }
        wavePath.close()

        // 2. 绘制宽的外层发光效果（多层叠加）
        for (i in 3 downTo 1) {
            // 设置发光效果
            glowPaint.shader = glowGradient
            // Three passes from wide to narrow: shadow radius 24, 16 and 8 with alpha 26, 40 and
            // 80 (integer 80 / i). They stack into a soft primaryColor glow.
            glowPaint.setShadowLayer(glowRadius * i, 0f, 0f, primaryColor)
            glowPaint.alpha = 80 / i

            canvas.drawPath(wavePath, glowPaint)
        }

        // 3. 最后绘制柔和的渐变内层
        strokePaint.shader = fillGradient
        // The shadow is cleared so the inner fill draws sharply over the glow.
        strokePaint.clearShadowLayer()
        canvas.drawPath(wavePath, strokePaint)
    }

    /**
     * Sets the amplitude cap to half the height but at least minAmplitude; a 120 px tall view
     * gives 60. Also rebuilds both band gradients, which take primaryColor as it is at this moment
     * and peak at 54% of the width.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        
        // 更新最大振幅为高度的一半
        maxAmplitude = max((height * 0.5f), minAmplitude)

        if (width > 0) {
            val cy = height / 2f
            val maxX = width * 1f

            // 填充渐变
            fillGradient =
                LinearGradient(0f, cy, maxX, cy, intArrayOf(Color.TRANSPARENT, primaryColor, Color.TRANSPARENT), floatArrayOf(0f, 0.54f, 1f), Shader.TileMode.CLAMP)

            // 发光渐变
            glowGradient =
                LinearGradient(0f, cy, maxX, cy, intArrayOf(Color.TRANSPARENT, primaryColor, Color.TRANSPARENT), floatArrayOf(0f, 0.54f, 1f), Shader.TileMode.CLAMP)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the animator on reattach after onDetachedFromWindow cancelled it. A running
        // animator is left alone.
        if (animator?.isStarted == false) animator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops the per-frame invalidate calls while the view is detached.
        animator?.cancel()
    }

    /**
     * 设置波浪线的振幅
     */
    fun setAmplitude(value: Float) {

        // maxValue is never below minAmplitude, so the range handed to coerceIn is always valid.
        val maxValue = if (maxAmplitude <= minAmplitude) {
            minAmplitude
        } else {
            maxAmplitude
        }

        val maxLevel = 3000f
        // Maps the level linearly, with 3000 adding 100 px over the 30 px floor: 1500 gives 30 +
        // 50 = 80. That is then clamped, so a 120 px tall view ends at 60, and negative levels end
        // at 30.
        val validLevel = value * 100 / maxLevel
        val adjustedLevel = minAmplitude + validLevel

        val finalLevel = adjustedLevel.coerceIn(minAmplitude, maxValue)

        amplitude = finalLevel
        invalidate()
    }
}
