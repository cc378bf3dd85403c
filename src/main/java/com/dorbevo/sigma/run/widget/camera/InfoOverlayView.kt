/*
 * A LinearLayout overlay that inflates a layout with a time label, a location label and a location
 * icon, and shows the current time in a configurable format. Refreshes run by posting an
 * OverlayRefreshTask, built with this view, onto a main-looper Handler. Posting starts on attach
 * when timeUpdateEnabled is set and is cancelled on detach, and setTimeUpdateEnabled starts or
 * stops it directly. Changing the format redraws the time at once, and location text and icon are
 * set by the caller.
 */
package com.dorbevo.sigma.run.widget.camera

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.camera.touch.OverlayRefreshTask
import com.dorbevo.sigma.run.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class InfoOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val timeView: TextView
    private val locationView: TextView
    private val locationIconView: ImageView

    /**
     * Public and bound to the main looper, so tasks posted to it run on the UI thread.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    /**
     * Locale.getDefault() is read once here; a later locale change only applies after
     * setTimeFormat(String).
     */
    private var timeFormat = SimpleDateFormat("yyyy - MM - dd HH:mm", Locale.getDefault())
    private val timeRunnable: OverlayRefreshTask
    /**
     * Writing this field directly skips the start/stop in setTimeUpdateEnabled; the value is
     * otherwise only checked in onAttachedToWindow.
     */
    @JvmField
    var timeUpdateEnabled = true

    /**
     * Property initializers above run first, so timeFormat already exists when updateTime is
     * called at the end of this block.
     */
    init {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.widget_info_overlay, this, true)

        // 初始化控件
        timeView = findViewById(R.id.tv_time)
        locationView = findViewById(R.id.tv_location)
        locationIconView = findViewById(R.id.iv_location)

        // 实例化 Runnable，传入自身作为 Overlay 引用
        timeRunnable = OverlayRefreshTask(this)

        // 初始化时间显示
        updateTime()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 启动定时更新时间
        if (timeUpdateEnabled) {
            // Removing before posting keeps at most one copy of the task queued when the view is
            // attached again.
            handler.removeCallbacks(timeRunnable)
            handler.post(timeRunnable)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 停止定时更新，避免内存泄漏
        handler.removeCallbacks(timeRunnable)
    }

    // 更新时间显示
    fun updateTime() {
        val currentTime = Date()
        timeView.setText(timeFormat.format(currentTime))
    }

    // 手电筒状态变化后刷新显示：叠加层只显示时间与位置，重新读取时间
    fun updateTorchState() {
        // Only re-reads the clock; the overlay has no torch-related view to change.
        updateTime()
    }

    // 设置时间格式（可自定义）
    fun setTimeFormat(format: String) {
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException, leaving the previous format in place.
        timeFormat = SimpleDateFormat(format, Locale.getDefault())
        updateTime() // 立即刷新一次
    }

    // 设置时间格式
    fun setTimeFormat(format: SimpleDateFormat) {
        // Keeps the caller's instance, so later changes the caller makes to it affect what this
        // view shows.
        timeFormat = format
        updateTime() // 立即刷新一次
    }

    // 设置是否启用时间更新
    fun setTimeUpdateEnabled(enabled: Boolean) {
        timeUpdateEnabled = enabled
        // Enabling posts right away whether or not the view is attached; the flag also decides
        // whether the next attach starts the task.
        if (enabled) {
            // 重新启动时间更新
            handler.removeCallbacks(timeRunnable)
            handler.post(timeRunnable)
        } else {
            // 停止时间更新
            handler.removeCallbacks(timeRunnable)
        }
    }

    // 设置位置文本
    fun setLocation(text: String) {
        locationView.setText(text)
    }

    // 设置位置图标
    fun setLocationIcon(resId: Int) {
        locationIconView.setImageResource(resId)
    }

    // 获取当前时间文本
    fun getCurrentTimeText(): String {
        // Returns the last formatted value shown on screen, not a fresh read of the clock.
        return timeView.text.toString()
    }

    // 获取当前位置文本
    fun getCurrentLocationText(): String {
        return locationView.text.toString()
    }
}
