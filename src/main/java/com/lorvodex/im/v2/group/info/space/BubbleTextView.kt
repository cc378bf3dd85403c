/*
 * Draws a bold, single-line white label inside a filled rounded bubble, with two small circles off
 * its left edge, an optional 20 dp image on the left and a scale-in entrance animation.
 * onSizeChanged rebuilds bubbleRect and bubblePath, and onDraw paints circles, bubble, circles
 * again, then the text. bindBubble can set a fixed width that onMeasure enforces; otherwise
 * measured width is clamped to 56–224 dp. Remote images are fetched with Fresco and handed to a
 * BubbleTextTask on the UI thread. The companion setLeftDrawable applies a Drawable at 20 dp, and
 * startAnimator cancels any running AnimatorSet before starting a new one.
 */
package com.lorvodex.im.v2.group.info.space

import android.content.res.Resources
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.Interpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import bubble.BubbleTextAnimatorListener
import bubble.BubbleTextTask
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.common.executors.UiThreadImmediateExecutorService

/**
 * 气泡 TextView（基于 AppCompatTextView）
 *
 * 对外 API：
 * - [bindBubble]
 * - [setLeftDrawable]
 * - [startAnimator]
 * - [setLeftDrawableUrl]
 *
 * 设计要点：
 * - 通过 [onSizeChanged] 构建统一的 [bubblePath]，并在 [onDraw] 单次 drawPath
 * - 通过 Paint FILL + ShadowLayer 绘制填充与阴影
 * - 保留左侧 2 圆点（偏移用 bubbleRect 相对测量）
 * - 支持左 Drawable（本地 [setLeftDrawable] / 远程 [setLeftDrawableUrl]）与缩放入场动画
 * - 去掉默认背景
 */
class BubbleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // region ================= 常量（图形相关，px 由 dp 计算） =================
    private val bubblePath: Path = Path()
    /**
     * Shared by path building and circle placement; until the first onSizeChanged it is all zeros.
     */
    private val bubbleRect: RectF = RectF()

    // 主气泡填充 / 阴影 Paint
    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    // 圆点覆盖绘制 Paint（无阴影）
    private val borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Square bounds for the left image, applied when it is set and again after each text change.
     */
    val drawableSize: Float = dpToPx(20f)
    val drawablePadding: Float = dpToPx(4f)
    private val cornerRadius: Float = dpToPx(24f)
    private val horizontalPadding: Float = dpToPx(16f)
    private val verticalPadding: Float = dpToPx(16f)
    /**
     * Also the bubble's inset from the top, right and bottom edges and part of the padding,
     * leaving room for the shadow.
     */
    private val shadowRadius: Float = dpToPx(10f)
    private val shadowDy: Float = dpToPx(2f)
    // 阴影色，仅默认皮肤启用
    private val shadowColor: Int = Color.parseColor("#FF36363B")
    private val bigDotRadius: Float = dpToPx(6f)
    private val smallDotRadius: Float = dpToPx(3f)
    /**
     * The large circle sits 2 dp left of the bubble's left edge and 22 dp below its top; the small
     * circle's offsets are computed in drawDots.
     */
    private val dotBigOffsetX: Float = dpToPx(-2f)
    private val dotBigOffsetY: Float = dpToPx(22f)
    /**
     * Uses Resources.getSystem() metrics, unlike the dpToPx fields, which use this view's context
     * resources.
     */
    private val defaultStartPadding: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics).toInt()
    /**
     * bindBubble turns on end ellipsizing only when the caller's width is at least this value.
     */
    val ellipsizeWidth: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 168f, Resources.getSystem().displayMetrics)
    private val defaultMinWidthPx: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, Resources.getSystem().displayMetrics).toInt()
    private val defaultMaxWidthPx: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 224f, Resources.getSystem().displayMetrics).toInt()
    private val animationDuration: Long = 1200L
    private val animationInterpolator: Interpolator by lazy { LinearOutSlowInInterpolator() }

    /**
     * startAnimator puts the pivot at shadowRadius plus these offsets, i.e. (10 − 11, 10 + 26) =
     * (−1, 36) dp, just left of the circles at about (12, 32) and (3, 40) dp.
     */
    private val pivotOffsetX: Float = dpToPx(-11f)

    private val pivotOffsetY: Float = dpToPx(26f)
    // 当前左 Drawable 的 URL
    var leftDrawableUrl: String? = null
        private set
    var animatorSet: AnimatorSet? = null
    // endregion

    private var fixedWidth: Float? = null
    // region ================= 构造与主题 =================
    init {
        // init runs after the superclass constructor has read XML attributes, so these settings
        // replace any given there.
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setTypeface(null, Typeface.BOLD)
        gravity = Gravity.CENTER
        minHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38f, Resources.getSystem().displayMetrics).toInt()
        maxWidth = defaultMaxWidthPx
        minWidth = defaultMinWidthPx
        maxLines = 1
        compoundDrawablePadding = drawablePadding.toInt()

        val verticalPaddingPx = (shadowRadius / 2 + verticalPadding).toInt()
        // Left padding is 14 + 16 = 30 dp, right 16 + 10 = 26 dp, top and bottom 10/2 + 16 = 21
        // dp.
        setPadding(
            (defaultStartPadding + horizontalPadding).toInt(),
            verticalPaddingPx,
            (horizontalPadding + shadowRadius).toInt(),
            verticalPaddingPx
        )

        // The only call passes false, so the shadow layer is set with color 0.
        setupPaint(false)
        // 必须为 SOFTWARE，否则 ShadowLayer 不生效
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // Removes the default background so only the drawn bubble shows behind the text.
        background = null
    }

    private fun setupPaint(isDefaultSkin: Boolean) {
        fillPaint.color = Color.parseColor("#FF36363B")
        fillPaint.style = Paint.Style.FILL
        // 非默认皮肤不启用阴影
        fillPaint.setShadowLayer(shadowRadius, 0f, shadowDy, if (isDefaultSkin) shadowColor else 0)

        // 圆点覆盖绘制 Paint（无阴影）
        borderPaint.color = Color.parseColor("#FF36363B")
        borderPaint.style = Paint.Style.FILL
    }
    // endregion

    // region ================= 对外业务 API =================


    override fun onDraw(canvas: Canvas) {
        // The circles are drawn again with the shadowless paint over any of the bubble's shadow
        // that reaches them; super.onDraw comes last so text and image sit on top.
        drawDots(canvas, fillPaint)
        canvas.drawPath(bubblePath, fillPaint)
        drawDots(canvas, borderPaint)
        super.onDraw(canvas)
    }

    /**
     * 使用本地 [drawable] 设置左侧头像
     */
    private fun setLeftDrawableInternal(drawable: Drawable?) {
        if (drawable == null) {
            // A null drawable clears all four compound drawables, not only the left one.
            setCompoundDrawables(null, null, null, null)
            return
        }
        val size = drawableSize.toInt()
        // setCompoundDrawables uses these bounds as given, so the image is 20 dp square whatever
        // its intrinsic size.
        drawable.setBounds(0, 0, size, size)
        setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * 按 URL 异步加载左侧图片；URL 为空时清除左侧图片
     */
    fun setLeftDrawableUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            setCompoundDrawables(null, null, null, null)
            leftDrawableUrl = null
            return
        }
        // Skips a reload only when the same URL is already shown.
        if (url == leftDrawableUrl && compoundDrawables[0] != null) {
            return
        }
        leftDrawableUrl = url
        val builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        builder.setProgressiveRenderingEnabled(false)
        val request = builder.build()
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context)
        // The subscriber runs on the UI thread, where view changes are allowed.
        dataSource?.subscribe(
            BubbleTextTask(this, url),
            UiThreadImmediateExecutorService.getInstance()
        )
    }
    // endregion

    // region ================= Path 构建与 onDraw =================

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilt on every size change; for a 120 dp wide view the rect spans x 14–110 dp and y
        // from 10 dp to height − 10 dp.
        bubblePath.reset()
        bubbleRect.set(
            defaultStartPadding.toFloat(),
            shadowRadius,
            (width - shadowRadius),
            (height - shadowRadius)
        )
        bubblePath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CW)
    }
    // endregion

    // region ================= 双点与通用工具 =================

    /**
     * 在气泡左侧绘制大、小两个圆点，偏移均相对 [bubbleRect]
     */
    private fun drawDots(canvas: Canvas, paint: Paint) {
        val bigCenterY = bubbleRect.top + dotBigOffsetY
        canvas.drawCircle(
            bubbleRect.left + dotBigOffsetX,
            bigCenterY,
            bigDotRadius,
            paint
        )
        // These offsets come from system metrics and are truncated to whole pixels, unlike the
        // large circle's dpToPx values.
        val smallCenterY = bubbleRect.top + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics).toInt()
        val smallCenterX = bubbleRect.left - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, Resources.getSystem().displayMetrics).toInt()
        canvas.drawCircle(
            smallCenterX,
            smallCenterY,
            smallDotRadius,
            paint
        )
    }

    /**
     * dp 转 px
     */
    fun dpToPx(dp: Float): Float {
        // Property initializers call this during construction; context is already available
        // because the superclass constructor has run.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        )
    }
    // endregion

    /**
     * 设置文本、左图与宽度
     */
    fun bindBubble(text: String, leftDrawableUrl: String?, width: Float?) {
        if (width != null) {
            // The caller's width plus 56 dp, clamped to 56–224 dp; e.g. 100 dp gives 156 dp and
            // 200 dp gives 224 dp.
            fixedWidth = (width + defaultMinWidthPx).coerceIn(defaultMinWidthPx.toFloat(), defaultMaxWidthPx.toFloat())
            // Ellipsizing depends on the raw width; with a null width neither fixedWidth nor
            // ellipsize changes.
            val newEllipsize = if (width >= ellipsizeWidth) TextUtils.TruncateAt.END else null
            setEllipsize(newEllipsize)
        }

        setLeftDrawableUrl(leftDrawableUrl)
        setBubbleText(text)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        fixedWidth?.let {
            // 使用精确宽度
            val newWidthSpec = MeasureSpec.makeMeasureSpec(
                it.coerceIn(defaultMinWidthPx.toFloat(), defaultMaxWidthPx.toFloat()).toInt(),
                MeasureSpec.EXACTLY
            )
            // The exact spec ignores the parent's width constraint.
            super.onMeasure(newWidthSpec, heightMeasureSpec)
            return
        }
        // 使用原始测量逻辑
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Natural width is clamped to the same 56–224 dp range set as minWidth and maxWidth.
        setMeasuredDimension(
            measuredWidth.coerceIn(defaultMinWidthPx, defaultMaxWidthPx),
            measuredHeight
        )
    }

    /**
     * 更新文本并刷新左 drawable 尺寸
     */
    private fun setBubbleText(text: String) {
        setText(text)
        // 重新应用左 drawable 尺寸
        if (compoundDrawables[0] != null) {
            // Deferred to a later UI message; the left drawable is given 20 dp bounds again while
            // the other three are kept.
            post {
                val drawables = compoundDrawables
                drawables[0]?.let { dr ->
                    val size = drawableSize.toInt()
                    dr.setBounds(0, 0, size, size)
                    setCompoundDrawables(dr, drawables[1], drawables[2], drawables[3])
                    invalidate()
                }
            }
        }
        // New text can change the natural width, so layout is requested.
        requestLayout()
        invalidate()
    }

    /** 入场：缩放 + 字号放大 + 外部传入动画 */
    fun startAnimator(tvAnim: Animator) {
        // Cancelling the previous set stops two entrance runs from competing over scale and
        // textSize.
        animatorSet?.cancel()
        pivotX = shadowRadius + pivotOffsetX
        pivotY = shadowRadius + pivotOffsetY
        scaleX = 0f
        scaleY = 0f
        // setTextSize(float) is in sp; the animator moves it from 8 to 14 sp, the size set in
        // init.
        textSize = 8f
        visibility = VISIBLE
        val scaleXAnim = ObjectAnimator.ofFloat(this, SCALE_X, 0f, 1f)
        val scaleYAnim = ObjectAnimator.ofFloat(this, SCALE_Y, 0f, 1f)
        val textSizeAnim = ObjectAnimator.ofFloat(this, "textSize", 8f, 14f)
        val tvAnimListener2 = tvAnim
        val animatorSet = AnimatorSet()
        // AnimatorSet passes its duration and interpolator to every child, so tvAnim runs 1200 ms
        // with this curve whatever it was built with.
        animatorSet.playTogether(scaleXAnim, scaleYAnim, textSizeAnim, tvAnimListener2)
        animatorSet.duration = this.animationDuration
        animatorSet.interpolator = animationInterpolator
        animatorSet.addListener(BubbleTextAnimatorListener(this))
        this.animatorSet = animatorSet

        animatorSet.start()
    }

    companion object {

        private const val INITIAL_STATE: Int = 0

        /**
         * 供 [BubbleTextTask] 结果回调使用：设置内部左 drawable
         */
        @JvmStatic
        fun setLeftDrawable(v: BubbleTextView, drawable: Drawable?) {
            // Public route to the private setter; a null drawable clears all compound drawables.
            v.setLeftDrawableInternal(drawable)
        }
    }
}
