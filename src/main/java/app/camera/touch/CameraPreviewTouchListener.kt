/*
 * Interprets touches on a camera preview as a downward pull-to-close, a tap-to-focus or neither,
 * while the container's scale detector also sees every event. DOWN records the start point in both
 * view and screen coordinates. MOVE decides whether a single finger is pulling almost straight
 * down. UP then fires the close callback or the focus callback. Gesture state lives in Ref holders
 * supplied by the creator, so it carries over from one onTouch call to the next.
 */
package app.camera.touch

import android.view.MotionEvent
import android.view.View
import app.log.AppLog
import com.dorbevo.sigma.run.widget.camera.CameraPreviewContainer
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.FloatRef
import kotlin.jvm.internal.Ref.IntRef
import kotlin.math.abs
import kotlin.math.atan2

/**
 * startX, startY, lastX and lastY hold raw screen coordinates; lastY only advances while the pull
 * condition holds.
 */
class CameraPreviewTouchListener(
    private val container: CameraPreviewContainer,
    private val startY: FloatRef,
    private val lastY: FloatRef,
    private val startX: FloatRef,
    private val lastX: FloatRef,
    private val pulling: BooleanRef,
    private val pointerCount: IntRef,
    ) : View.OnTouchListener {
    override fun onTouch(
        v: View,
        event: MotionEvent
    ): Boolean {
        AppLog.logDebug("CameraPreviewContainer", "触摸事件: ${event.action}, 坐标: (${event.x}, ${event.y})")
        // Runs before the gesture checks, so the isInProgress value read in MOVE and UP already
        // reflects this event.
        container.scaleDetector.onTouchEvent(event)
        // 本次事件是否已作为下拉手势处理
        var handled = false
        // 根据手势类型进行不同处理
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                container.touchDownTime = System.currentTimeMillis()
                container.touchDownX = event.x
                container.touchDownY = event.y
                container.isScaling = false
                // Tap checks use the view-local x/y stored on the container, while pull checks use
                // these raw screen coordinates.
                startY.element = event.rawY
                lastY.element = startY.element
                startX.element = event.rawX
                lastX.element = startX.element
                pulling.element = false
                // A fresh gesture starts at one pointer; MOVE then refreshes the count from the
                // event.
                pointerCount.element = 1
                AppLog.logDebug("CameraPreviewContainer", "按下: 坐标(${container.touchDownX}, ${container.touchDownY}), 下拉开始: startY = ${startY.element}, startX = ${startX.element}, 触摸点数量: ${pointerCount.element}")
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(event.x - container.touchDownX)
                val dy = abs(event.y - container.touchDownY)
                // Once either axis passes tapMoveThreshold, the flag stays true until the next
                // DOWN; this method only logs it.
                if (dx > container.tapMoveThreshold || dy > container.tapMoveThreshold) {
                    container.isScaling = true
                }
                pointerCount.element = event.pointerCount

                // 分析移动方向和角度
                val deltaY = event.rawY - startY.element
                val deltaX = event.rawX - startX.element
                val absVertical = abs(deltaY)
                val absHorizontal = abs(deltaX)

                // 计算与垂直方向的夹角（0度表示完全垂直，90度表示完全水平）
                val angleFromVertical = abs(Math.toDegrees(atan2(absHorizontal.toDouble(), absVertical.toDouble())))
                // Example: 5 px sideways over 40 px down gives atan2(5, 40) ≈ 7.1°, which passes;
                // 10 px over 40 px gives ≈ 14.0°, which fails.
                val isPrimarilyVertical = angleFromVertical <= 10.0

                val isMultiFinger = pointerCount.element > 1
                val isScaleDetecting = container.scaleDetector.isInProgress

                AppLog.logDebug("CameraPreviewContainer", "移动分析: 垂直=${absVertical}, 水平=${absHorizontal}, 角度=${angleFromVertical}°, 触摸点数量=${pointerCount.element}, 缩放检测器激活=$isScaleDetecting, 有效角度=$isPrimarilyVertical")

                // 只有在接近垂直方向且单指触摸且未开始缩放时才触发下拉
                if (deltaY > 18.0f && !isMultiFinger && !isScaleDetecting && isPrimarilyVertical) {
                    // deltaY is signed, so only downward movement of more than 18 px counts. Once
                    // set, pulling stays true until UP even if later moves stop qualifying, and
                    // lastY keeps the last qualifying position.
                    pulling.element = true
                    lastY.element = event.rawY
                    AppLog.logDebug("CameraPreviewContainer", "下拉中: deltaY = $deltaY, 角度 = ${angleFromVertical}°, 阈值 = 60.0")
                    handled = true
                } else if (deltaY > 18.0f) {
                    // Only logged; the reasons are tested in the same order as the pull condition,
                    // so the first failing one is reported.
                    val reason = when {
                        isMultiFinger -> "多点触摸"
                        isScaleDetecting -> "缩放检测器激活"
                        !isPrimarilyVertical -> "角度超出范围(${angleFromVertical}° > 10.0°)"
                        else -> "其他原因"
                    }
                    AppLog.logDebug("CameraPreviewContainer", "垂直移动但不触发下拉: deltaY = $deltaY, 角度 = ${angleFromVertical}°, 原因: $reason")
                }
            }
            MotionEvent.ACTION_UP -> {
                // 检查是否应该触发点击对焦
                val pressDuration = System.currentTimeMillis() - container.touchDownTime
                val deltaX = abs(event.x - container.touchDownX)
                val deltaY = abs(event.y - container.touchDownY)

                AppLog.logDebug("CameraPreviewContainer", "抬起: 时长=${pressDuration}ms, 移动=($deltaX, $deltaY), 手势=${container.isScaling}")

                var pullHandled = false

                if (pulling.element) { 
                    // Uses lastY from the last qualifying MOVE, not the UP position. Example:
                    // startY 100 and a last qualifying rawY of 170 give 70, which is above 60, so
                    // the close listener runs and focusing is skipped.
                    val finalDelta = lastY.element - startY.element
                    AppLog.logDebug("CameraPreviewContainer", "下拉手势结束: 最终距离 = $finalDelta, 阈值 = 60.0")
                    // 判断是否超过阈值，然后执行关闭功能
                    if (finalDelta > 60.0f) {
                        AppLog.logDebug("CameraPreviewContainer", "下拉距离超过阈值，触发关闭")
                        // If no listener is set, nothing runs, but pullHandled is still set to
                        // true.
                        container.onDragToCloseListener?.invoke()
                        pullHandled = true
                    }
                }

                // A tap must end within tapTimeout and move no more than tapMoveThreshold on
                // either axis.
                val isQuickTap = pressDuration <= container.tapTimeout && deltaX <= container.tapMoveThreshold && deltaY <= container.tapMoveThreshold

                // A completed pull blocks focusing, but a pull that ended at or below 60 px does
                // not.
                if (isQuickTap && !container.scaleDetector.isInProgress && !pullHandled) {
                    AppLog.logDebug("CameraPreviewContainer", "检测到单击，执行对焦: 坐标(${event.x}, ${event.y})")
                    container.onTapToFocusListener?.invoke(event.x, event.y)
                } else {
                    AppLog.logDebug("CameraPreviewContainer", "不执行对焦: 快速点击=$isQuickTap, 缩放进行中=${container.scaleDetector.isInProgress}, 下拉已处理=$pullHandled")
                }
                // Cleared here so the next gesture starts without a pending pull.
                pulling.element = false
                handled = pullHandled
            }
        }
        
        // Both branches return true, so every event is consumed and handled only picks the log
        // message. Actions other than DOWN, MOVE and UP leave the refs unchanged.
        return if (handled) {
            AppLog.logDebug("CameraPreviewContainer", "下拉手势已处理，消费事件")
            true
        } else {
            AppLog.logDebug("CameraPreviewContainer", "下拉手势未处理，允许缩放手势和点击对焦处理")
            true
        }
    }
}
