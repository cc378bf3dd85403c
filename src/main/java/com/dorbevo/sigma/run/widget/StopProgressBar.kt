/*
 * A hold-to-stop button. Pressing starts a one-second 0-to-100 progress animation and a one-second
 * vibration, and performStopListener runs only if the finger stays down until the animation ends.
 * Lifting or cancelling the touch cancels the animator; the listener records this, so
 * onAnimationEnd resets progress without calling back. The view inflates its own layout, reaches
 * the children through a view binding, and draws the circle and rounded-square backgrounds in
 * code. The style methods swap those colors, and the scale methods animate the circle.
 */
package com.dorbevo.sigma.run.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.LayoutStopProgressBarBinding
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty

/**
 * 停止进度条自定义视图
 * 
 * 功能:
 * - 显示运动停止的进度过程
 * - 支持触摸事件交互
 * - 进度动画显示
 * - 触发停止操作回调
 * 
 */
class StopProgressBar @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    
    /**
     * Invoked from onAnimationEnd after a full one-second hold; if it is null, completing the hold
     * only resets the bar.
     */
    var performStopListener: (() -> Unit)? = null  // 停止监听器
    /**
     * Keeps a second ACTION_DOWN from starting another vibration before UP or CANCEL clears the
     * flag.
     */
    private var vibrating = false  // 是否正在振动
    private val handler = Handler(Looper.getMainLooper())  // 主线程Handler
    /**
     * Resolved on first press; on API 31 and above it comes from VibratorManager.
     */
    private val vibrator: Vibrator by lazy {  // 振动器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager)
                .defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }
    private val animator by lazy {  // 进度动画
        ValueAnimator.ofInt(0, 100).apply {
            // The hold length, matched by the 1000 ms vibration started on press.
            duration = 1000
        }
    }
    
    /**
     * In the layout editor the binding is created at once; at run time it binds on first access,
     * which init makes only after inflating the layout.
     */
    private val viewBindingLazy: ViewBindingProperty<ViewGroup, LayoutStopProgressBarBinding> = if (isInEditMode) {
        EagerViewBindingProperty(LayoutStopProgressBarBinding.bind(this))
    } else {
        LazyViewBindingProperty { viewGroup: ViewGroup -> LayoutStopProgressBarBinding.bind(viewGroup) }
    }
    private val viewBinding by viewBindingLazy
    
    private var scaleAnimator: ObjectAnimator? = null  // 缩放动画
    private var scaleYAnimator: ObjectAnimator? = null
    private var helper: Runnable? = null
    
    /**
     * 获取圆角半径
     * 将dp值转换为px值
     */
    private val cornerRadius: Float
        get() {
            // Computed from the current density on each read: at density 3, 5dp gives 15 px.
            val density = context.resources.displayMetrics.density
            val radiusDp = 5f // 圆角半径，单位dp
            return radiusDp * density
        }
    
    init {
        // Must come before the first viewBinding access below, because the binding looks up the
        // children inflated here.
        LayoutInflater.from(context).inflate(R.layout.layout_stop_progress_bar, this, true)
        
        // 创建进度背景
        val progressBgDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0xFF22282D.toInt())
        }
        viewBinding.progressBg.background = progressBgDrawable

        // 创建停止图标背景
        val pauseIconDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(0xFFFF1737.toInt())
            // The label is needed because inside apply, a bare cornerRadius would mean the
            // drawable's own property.
            cornerRadius = this@StopProgressBar.cornerRadius
        }
        viewBinding.pauseIcon.background = pauseIconDrawable
        
        // 设置进度动画
        animator.apply {
            addUpdateListener { animation ->
                viewBinding.progressBar.progress = animation.animatedValue as Int
            }
            addListener(object : Animator.AnimatorListener {
                // The flag is reset for each run. The animator calls onAnimationCancel before
                // onAnimationEnd, so the end callback can see that the run was cancelled.
                private var canceled = false
                override fun onAnimationStart(animation: Animator) {
                    canceled = false
                }
                override fun onAnimationEnd(animation: Animator) { 
                    // Progress returns to 0 whether the hold completed or was released early.
                    viewBinding.progressBar.progress = 0
                    // 长按完成（未被取消）时触发停止
                    if (!canceled) {
                        performStopListener?.invoke()
                    }
                }
                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }
                override fun onAnimationRepeat(animation: Animator) { }
            })
        }
        
        // 设置触摸事件
        viewBinding.root.setOnTouchListener { v: View, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    animator.start()  // 开始进度动画
                    
                    if (!vibrating) {
                        vibrating = true
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE))
                        } else {
                            @Suppress("DEPRECATION")
                            vibrator.vibrate(1000)
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // Cancelling before the end marks the run as cancelled, so the stop callback
                    // is skipped.
                    animator.cancel()  // 取消进度动画
                    vibrating = false
                    vibrator.cancel()  // 取消振动
                    // Lets the click handling on the root still run after a press.
                    v.performClick()  // 执行点击
                }
                MotionEvent.ACTION_CANCEL -> {
                    animator.cancel()
                    vibrating = false
                    vibrator.cancel()
                }
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling runs
            // as well.
            false
        }
    }
    
    /**
     * 设置进度
     * @param progress 进度值（0-100）
     */
    fun setProgress(progress: Int) {
        // A running hold animation overwrites this value on its next frame.
        viewBinding.progressBar.progress = progress
    }
    
    /**
     * 应用恢复状态样式
     */
    fun applyResumingStyle() {
        // 背景 #FF1737，暂停iconbg #FFFFFF
        val progressBgDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // In the resuming style the circle turns red and the square turns white, the reverse
            // of the default colors.
            setColor(0xFFFF1737.toInt())
        }
        viewBinding.progressBg.background = progressBgDrawable

        val pauseIconDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(0xFFFFFFFF.toInt())
            cornerRadius = this@StopProgressBar.cornerRadius
        }
        viewBinding.pauseIcon.background = pauseIconDrawable

    }
    
    /**
     * 恢复默认样式
     */
    fun applyDefaultStyle() {
        
        // 恢复默认进度背景
        val progressBgDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // These are the same colors init sets, so this undoes applyResumingStyle.
            setColor(0xFF22282D.toInt())
        }
        viewBinding.progressBg.background = progressBgDrawable
        
        // 恢复停止图标背景
        val pauseIconDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(0xFFFF1737.toInt())
            cornerRadius = this@StopProgressBar.cornerRadius
        }
        viewBinding.pauseIcon.background = pauseIconDrawable
        
    }
    
    /**
     * 开始缩放动画（进入恢复状态时）
     */
    fun startScaleAnimation() {
        // 取消之前的动画
        scaleAnimator?.cancel()
        // Older animators are cancelled first so they cannot keep writing scale values over the
        // new run.
        scaleYAnimator?.cancel()
        
        // 设置初始状态：缩放从"x"(0.3)到1
        viewBinding.progressBg.scaleX = 0.3f
        // The circle starts at 30% size and grows to full size.
        viewBinding.progressBg.scaleY = 0.3f
        
        // 创建缩放动画：从0.3到1，持续时间200ms
        scaleAnimator = ObjectAnimator.ofFloat(
            viewBinding.progressBg, 
            "scaleX", 
            0.3f, 
            1f
        ).apply {
            duration = 200
            // With control points (0,0) and (0.5,1), the curve starts fast and eases out toward
            // the end.
            interpolator = PathInterpolator(0f, 0f, 0.5f, 1f)
        }
        
        scaleYAnimator = ObjectAnimator.ofFloat(
            viewBinding.progressBg, 
            "scaleY", 
            0.3f, 
            1f
        ).apply {
            duration = 200
            interpolator = PathInterpolator(0f, 0f, 0.5f, 1f)
        }
        
        scaleAnimator?.start()
        // Both axes start together with the same duration and curve, so the circle grows evenly.
        scaleYAnimator?.start()
    }
    
    /**
     * 重置缩放状态（退出恢复状态时）
     */
    fun resetScale() {
        // 取消动画
        scaleAnimator?.cancel()
        scaleYAnimator?.cancel()
        
        // 重置缩放
        viewBinding.progressBg.scaleX = 1f
        // Restoring full scale after cancelling keeps an interrupted grow from leaving the circle
        // part-sized.
        viewBinding.progressBg.scaleY = 1f
    }
}
