/*
 * A two-button camera zoom selector that keeps the selected button index in currentIndex and the
 * inflated buttons in zoomButtons. Index 0 stands for 1.0 and index 1 for 2.0. A tap goes through
 * a debounced click handler, the press animation and selectZoom, which restyles the buttons and
 * then passes the zoom value to onZoomChangedListener. setZoomLevel and setZoomIndexSilently move
 * the selection from outside without calling the listener, while updateZoomDisplay only rewrites
 * the button labels. Every method depends on init having inflated the layout and filled
 * zoomButtons first.
 */
package com.dorbevo.sigma.run.widget.camera

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.run.R
import app.log.AppLog

/**
 * 变焦控制视图
 * 提供1x/2x打点选择器功能，支持点击反馈动画、智能标签更新和静默状态设置
 */
class ZoomControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "ZoomControlView"
        /**
         * Used as the starting currentIndex and as the index setZoomLevel picks for any value
         * below 2.0.
         */
        const val DEFAULT_ZOOM_INDEX = 0  // 默认index=0 (用户看到的1x)

        /**
         * 执行按钮点击反馈动画（缩放+透明度+触感反馈）
         */
        @JvmStatic
        fun playClickFeedback(view: TextView) {
            // Alpha is set to 0.7 before animating so the button dims at once. It then shrinks to
            // 85% over 120 ms, and the end action grows it back to full size and opacity over
            // another 120 ms, about 240 ms in all.
            AppLog.logDebug(TAG, "🎬 执行点击反馈动画")
            view.alpha = 0.7f
            view.animate()
                .scaleX(0.85f)
                .scaleY(0.85f)
                .alpha(0.7f)
                .setDuration(120L)
                .withEndAction {
                    // 动画结束后恢复原始大小和透明度
                    view.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(120L).start()
                }
                .start()
            // The haptic pulse fires right away with the start of the animation, not after it
            // ends.
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            AppLog.logDebug(TAG, "点击反馈动画已启动")
        }
    }

    // UI组件
    private val zoomButtons: MutableList<TextView> = mutableListOf()

    // 状态管理
    private var currentIndex = DEFAULT_ZOOM_INDEX  // 默认index=0 (用户看到的1x)

    // 监听器
    var onZoomChangedListener: ((Float) -> Unit)? = null

    // 公开属性 - 供外部查询当前变焦索引
    val currentZoomIndex: Int get() = currentIndex

    init {
        // 设置水平方向布局
        orientation = HORIZONTAL
        gravity = android.view.Gravity.CENTER

        // 加载布局文件
        try {
            // Attaching to this view makes the inflated buttons children that findViewById can
            // reach. If inflation fails, the error is only logged, zoomButtons stays empty, and
            // every later method finds nothing to act on.
            LayoutInflater.from(context).inflate(R.layout.widget_zoom_control, this, true)
        } catch (e: Exception) {
            AppLog.logError(TAG, "布局文件加载失败", e)
        }

        // 调用变焦按钮设置方法
        AppLog.logDebug(TAG, "🔍 setupZoomButtons 开始执行...")
        // Must come after inflation, because it looks the buttons up by id.
        setupZoomButtons()

    }

    /**
     * 恢复按钮为默认显示文字（1x和2x）
     */
    fun resetButtonLabels() {
        AppLog.logDebug(TAG, "恢复按钮为默认显示文字")

        // Does nothing when setup found no buttons.
        if (zoomButtons.size >= 2) {
            // 恢复第一个按钮为1x
            zoomButtons[0].text = "1x"
            // 恢复第二个按钮为2x
            zoomButtons[1].text = "2x"

            AppLog.logDebug(TAG, "按钮文字已恢复: 第一个=1x, 第二个=2x")
        }
    }

    /**
     * 设置变焦控制按钮
     */
    private fun setupZoomButtons() {

        val btn05x = findViewById<TextView>(R.id.tv_zoom_05)
        val btn1x = findViewById<TextView>(R.id.tv_zoom_1x)

        // Both buttons are needed. If either is missing, the list stays empty and selectZoom
        // rejects every index.
        if (btn05x != null && btn1x != null) {
            // 清空列表并添加按钮
            zoomButtons.clear()
            // The list order, not the view id, sets the index: tv_zoom_05 is index 0 and shows 1x,
            // tv_zoom_1x is index 1 and shows 2x.
            zoomButtons.add(btn05x)   // index=0 (用户看到的1x)
            zoomButtons.add(btn1x)    // index=1 (用户看到的2x)

            // 记录找到的按钮数量
            AppLog.logDebug(TAG, "找到变焦按钮: 1x 和 2x，按钮数量: ${zoomButtons.size}")

            // 设置点击监听器（使用防抖机制，500ms间隔）
            ClickUtils.applySingleDebouncing(zoomButtons[0], 500L) {
                // Taps on the same button within 500 ms are dropped by the debouncer. Tapping the
                // already selected button still reaches selectZoom, which calls the listener
                // again.
                playClickFeedback(btn05x)
                selectZoom(0)
            }  // 对应 1x
            ClickUtils.applySingleDebouncing(zoomButtons[1], 500L) {
                playClickFeedback(btn1x)
                selectZoom(1)
            }  // 对应 2x

            // 设置可点击属性和触摸反馈
            zoomButtons[0].isClickable = true
            zoomButtons[1].isClickable = true

            // 启用触摸反馈效果
            zoomButtons[0].isHapticFeedbackEnabled = true
            zoomButtons[1].isHapticFeedbackEnabled = true

            // 初始化按钮状态
            updateButtonStates()

            // The earlier updateButtonStates call has styled index DEFAULT_ZOOM_INDEX as selected.
            AppLog.logDebug(TAG, "变焦按钮设置完成，默认选中: 1x")
        } else {
            AppLog.logError(TAG, "无法找到变焦按钮！")
        }
    }

    /**
     * 选择变焦
     */
    fun selectZoom(index: Int) {
        AppLog.logDebug(TAG, "selectZoom调用: index=$index, currentIndex=$currentIndex")
        // Checked against the list size, so the call is rejected while zoomButtons is empty.
        if (index < 0 || index >= zoomButtons.size) {
            AppLog.logWarn(TAG, "无效的变焦索引: $index, 有效范围: 0-${zoomButtons.size - 1}")
            return
        }

        // 使用索引映射：index=0 -> 1x, index=1 -> 2x
        val zoomValue = when (index) {
            // Sends a fixed value: 1.0 for index 0 and 2.0 for index 1, not whatever value
            // updateZoomDisplay last showed.
            0 -> 1.0f  // 第一个按钮 = 1x
            1 -> 2.0f  // 第二个按钮 = 2x
            else -> 1.0f
        }
        AppLog.logDebug(TAG, "用户变焦选择: ${zoomValue}x")

        // 更新当前索引
        currentIndex = index

        // The buttons are restyled before the listener runs. If the listener throws, the error is
        // caught and logged, and the new selection and styling stay in place.
        updateButtonStates()

        try {
            onZoomChangedListener?.invoke(zoomValue)  // 直接发送 1x / 2x
            AppLog.logDebug(TAG, "变焦监听器调用成功: ${zoomValue}x")
        } catch (e: Exception) {
            AppLog.logError(TAG, "变焦监听器调用失败", e)
        }

        AppLog.logDebug(TAG, "变焦选择完成: ${zoomValue}x")
    }

    /**
     * 更新按钮状态
     * 将选中按钮设为特殊样式，未选中按钮恢复普通样式
     */
    fun updateButtonStates() {
        Log.d(TAG, "开始更新按钮选中状态，当前索引: $currentIndex")
        try {
            // Exactly one button, the one whose position equals currentIndex, gets the selected
            // drawable, green text and 14 sp size; the others get the normal look at 12 sp.
            zoomButtons.forEachIndexed { index, button ->
                val isSelected = (index == currentIndex)
                // This label is used only in the log lines, never written to the button.
                val zoomText = when (index) {
                    0 -> "1x"   // 第一个按钮显示1x
                    1 -> "2x"   // 第二个按钮显示2x
                    else -> "1x"
                }

                if (isSelected) {
                    // 选中状态：淡绿色文字 + 选中背景
                    button.setBackgroundResource(R.drawable.bg_zoom_button_selected)
                    button.setTextColor(0xFF4EFFA4.toInt())  // 淡绿色文字 (#FF4EFFA4)
                    button.textSize = 14f  // 选中时稍大
                    button.isSelected = true
                    AppLog.logDebug(TAG, "按钮 $zoomText 设为选中状态（黑文字+绿边框）")
                } else {
                    // 普通状态：白色文字 + 透明背景
                    button.setBackgroundResource(R.drawable.bg_zoom_button_normal)
                    button.setTextColor(Color.WHITE)
                    button.textSize = 12f  // 普通状态正常大小
                    button.isSelected = false
                    AppLog.logDebug(TAG, "按钮 $zoomText 设为普通状态（白文字+透明背景）")
                }
            }

            AppLog.logDebug(TAG, "按钮状态更新完成: ${if (currentIndex == 0) "1x" else "2x"} 已选中")

        } catch (e: Exception) {
            AppLog.logError(TAG, "UI更新失败", e)
        }
    }

    /**
     * 根据实时变焦值更新按钮显示文字
     * <2x 时更新第一个按钮，>=2x 时更新第二个按钮
     */
    fun updateZoomDisplay(zoomValue: Float) {
        AppLog.logDebug(TAG, "实时更新按钮显示值: ${zoomValue}x")

        if (zoomButtons.size >= 2) {
            val firstButton = zoomButtons[0]
            val secondButton = zoomButtons[1]

            // Worked values: 0.6 gives "0.6x"; 1.57 truncates to 1.5 and gives "1.5x"; 1.04
            // truncates to 1.0 and gives "1x"; 2.35 is rounded by format to "2.4x"; 12.6 gives
            // "13x".
            val label = if (zoomValue < 1.0f) {
                String.format("%.1fx", zoomValue)
            } else if (zoomValue < 2.0f) {
                // 截断到一位小数，恰为1.0时显示"1x"
                val truncated = (10 * zoomValue).toInt() / 10.0f
                // Truncation rather than rounding keeps values just under 2.0, such as 1.99, at
                // "1.9x" instead of "2.0x" on the first button.
                if (truncated == 1.0f) {
                    "1x"
                } else {
                    String.format("%.1fx", truncated)
                }
            } else if (zoomValue < 10.0f) {
                String.format("%.1fx", zoomValue)
            } else {
                String.format("%.0fx", zoomValue)
            }

            // Only one button shows the live value, and the other falls back to its fixed label.
            // Neither currentIndex nor the selected styling changes here.
            if (zoomValue < 2.0f) {
                firstButton.text = label
                secondButton.text = "2x"
                AppLog.logDebug(TAG, "更新第一个按钮显示: $label (范围: 1.0x-1.9999x)")
            } else {
                firstButton.text = "1x"
                secondButton.text = label
                AppLog.logDebug(TAG, "更新第二个按钮显示: $label (范围: >=2.0x)")
            }
        }
    }


    /**
     * 设置变焦按钮可见性
     * 用于控制是否显示1x和2x按钮
     */
    fun setZoomButtonsVisibility(isVisible: Boolean) {
        // Looks the views up again by id instead of reading zoomButtons, so it still works if
        // setup did not fill the list.
        val btn05x = findViewById<TextView>(R.id.tv_zoom_05)
        val btn1x = findViewById<TextView>(R.id.tv_zoom_1x)

        // INVISIBLE keeps the buttons' space, so nearby views do not shift when the buttons are
        // hidden.
        val visibility = if (isVisible) View.VISIBLE else View.INVISIBLE  // 使用INVISIBLE保持布局空间

        AppLog.logDebug(TAG, "📷 设置变焦按钮可见性: ${if (isVisible) "显示" else "隐藏（保持布局空间）"}")
        btn05x?.let {
            it.visibility = visibility
            AppLog.logDebug(TAG, "  - 1x按钮: ${if (isVisible) "显示" else "隐藏（保持布局空间）"}")
        }
        btn1x?.let {
            it.visibility = visibility
            AppLog.logDebug(TAG, "  - 2x按钮: ${if (isVisible) "显示" else "隐藏（保持布局空间）"}")
        }

        if (btn05x == null || btn1x == null) {
            AppLog.logWarn(TAG, "无法找到变焦按钮视图")
        }
    }

    /**
     * 静默设置变焦按钮的选中状态（仅更新UI，不触发回调和API调用）
     */
    fun setZoomIndexSilently(index: Int) {
        android.util.Log.d(TAG, "🔇 静默设置按钮选中状态: $currentIndex -> $index")

        // An out-of-range index, including any index while the list is empty, is ignored with no
        // log.
        if (index < 0 || index >= zoomButtons.size) {
            return
        }

        // 如果索引没变化，跳过更新
        if (index == currentIndex) {
            // An unchanged index returns early with no restyling. Unlike selectZoom,
            // onZoomChangedListener is never called here.
            return
        }

        // 更新当前索引
        currentIndex = index

        // 只更新UI状态，不调用任何监听器
        updateButtonStates()

        android.util.Log.d(TAG, "静默设置完成: 当前索引=$currentIndex")
    }

    /**
     * 设置变焦级别
     * 用于外部API反馈更新
     */
    fun setZoomLevel(zoomValue: Float) {
        AppLog.logDebug(TAG, "setZoomLevel调用: ${zoomValue}x")

        // 根据反馈的变焦值确定对应的索引
        val newIndex = if (zoomValue < 2.0f) DEFAULT_ZOOM_INDEX else 1  // index=0对应<2x, index=1对应>=2x

        AppLog.logDebug(TAG, "🔍 setZoomLevel映射: ${zoomValue}x -> index=$newIndex (当前index=$currentIndex)")

        // Only the selection styling is changed, never the labels or the listener; callers use
        // updateZoomDisplay to change the shown value.
        if (newIndex != currentIndex) {
            AppLog.logDebug(TAG, "外部反馈变焦变化: ${if (currentIndex == 0) "1x" else "2x"} -> ${zoomValue}x")

            // 更新当前索引
            currentIndex = newIndex

            updateButtonStates()

            Log.d(TAG, "Zoom level set to: ${zoomValue}x (index: $newIndex)")
        } else {
            AppLog.logDebug(TAG, "变焦级别无变化，跳过UI更新: ${zoomValue}x")
        }
    }

}
