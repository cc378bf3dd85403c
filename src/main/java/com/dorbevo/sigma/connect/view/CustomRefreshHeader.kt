/*
 * A pull-to-refresh header for SmartRefreshLayout that spins an icon while a refresh runs. The
 * library drives it through callbacks: onReleased and onStartAnimator start the rotation, as does
 * a state change to Refreshing. onFinish and a change to RefreshFinish clear it. onFinish also
 * passes the success flag to onRefreshCompleteListener. One refresh can start the same animation
 * from several callbacks, and startAnimation restarts it each time.
 */
package com.dorbevo.sigma.connect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.dorbevo.sigma.connect.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel

/**
 * 自定义下拉刷新 Header
 * 根据刷新状态变化自动控制图标旋转动画
 */
class CustomRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), RefreshHeader {

    val refreshIcon: ImageView
    /**
     * A single Animation instance is loaded once and reused for every start.
     */
    private val rotateAnimation: Animation

    /**
     * Called once per onFinish with the library's success flag; when it is null, nothing is
     * notified.
     */
    var onRefreshCompleteListener: ((Boolean) -> Unit)? = null

    init {
        // 加载布局文件
        val view = LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, this, true)
        refreshIcon = view.findViewById(R.id.ivRefreshIcon)

        // 加载旋转动画
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_refresh)
    }

    /**
     * 返回该 Header 的样式
     */
    override fun getSpinnerStyle(): SpinnerStyle {
        // FixedFront keeps the header in place in front of the content instead of moving it with
        // the drag.
        return SpinnerStyle.FixedFront
    }

    /**
     * 返回该 Header 对应的视图
     */
    override fun getView(): View {
        // Returning this means the library places this LinearLayout itself as the header.
        return this
    }

    /**
     * 设置主色调(当前未使用)
     */
    override fun setPrimaryColors(vararg colors: Int) {
    }

    /**
     * 监听刷新状态变化,控制动画开始/停止
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.Refreshing -> {
                // 进入刷新状态,启动旋转动画
                refreshIcon.startAnimation(rotateAnimation)
            }
            RefreshState.RefreshFinish -> {
                // 刷新完成,停止旋转动画
                refreshIcon.clearAnimation()
            }
            else -> {
            }
        }
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // 下拉偏移变化,无需处理
    }

    override fun onReleased(
        refreshLayout: RefreshLayout,
        height: Int,
        extent: Int
    ) {
        // 松手后刷新中,启动动画
        refreshIcon.startAnimation(rotateAnimation)
    }

    override fun onFinish(
        refreshLayout: RefreshLayout,
        success: Boolean
    ): Int {
        // 刷新结束,停止旋转动画
        refreshIcon.clearAnimation()
        onRefreshCompleteListener?.invoke(success)
        // The return value is how many milliseconds the library keeps the finished header shown
        // before closing it; 0 means no extra wait.
        return 0
    }

    override fun isSupportHorizontalDrag(): Boolean {
        // Horizontal drag is not supported, so onHorizontalDrag does nothing.
        return false
    }

    override fun onInitialized(
        kernel: RefreshKernel,
        height: Int,
        extent: Int
    ) {
        // Header 被 Kernel 安装,无需处理
    }

    override fun onStartAnimator(
        refreshLayout: RefreshLayout,
        height: Int,
        extent: Int
    ) {
        // 开始刷新,启动旋转动画
        refreshIcon.startAnimation(rotateAnimation)
    }

    override fun onHorizontalDrag(percent: Float, offset: Int, extent: Int) {
        // 无需处理
    }

    /**
     * Returns false on every call.
     */
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false

}
