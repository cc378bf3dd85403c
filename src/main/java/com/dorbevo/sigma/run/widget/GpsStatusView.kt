/*
 * Shows a GPS signal icon and a motion-state label, both inflated from a layout. Each setGpsStatus
 * overload reduces its input to one of three strength levels and then picks the icon for that
 * level.
 */
package com.dorbevo.sigma.run.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorbevo.sigma.run.R
import map.model.XYLocation

/**
 * GPS信号状态视图
 */
class GpsStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // GPS信号强度等级
    private enum class SignalStrength(val value: Int) {
        WEAK(1),
        MEDIUM(2),
        STRONG(3)
    }

    private val signalIcon: ImageView
    private val motionStateText: TextView

    init {
        // Inflating with this as the attached root makes the layout's views children of this view,
        // so the findViewById calls below can find them at once.
        LayoutInflater.from(context).inflate(R.layout.view_gps_status, this, true)
        signalIcon = findViewById(R.id.iv_gps_signal)
        motionStateText = findViewById(R.id.tv_motion_state)
    }

    /**
     * 设置GPS状态和信号强度
     * @param accuracy GPS精度值，精度值越小，信号越好
     */
    fun setGpsStatus(accuracy: Float) {
        // Smaller accuracy is better: 3 gives STRONG, 10 gives MEDIUM and 25 gives WEAK. Zero,
        // negative values and NaN fail every range test and fall through to WEAK.
        val strength = when {
            accuracy > 20f -> SignalStrength.WEAK
            // Each boundary belongs to the better band: exactly 20 is MEDIUM and exactly 5 is
            // STRONG.
            accuracy <= 20f && accuracy > 5f -> SignalStrength.MEDIUM
            accuracy <= 5f && accuracy > 0f -> SignalStrength.STRONG
            else -> SignalStrength.WEAK
        }

        val iconRes = when (strength) {
            SignalStrength.STRONG -> R.drawable.ic_gps_signal_strong
            SignalStrength.MEDIUM -> R.drawable.ic_gps_signal_medium
            SignalStrength.WEAK -> R.drawable.ic_gps_signal_weak
        }

        signalIcon.setImageResource(iconRes)
    }

    /**
     * 设置GPS信号等级
     * @param accuracyLevel 信号等级枚举值
     */
    fun setGpsStatus(accuracyLevel: XYLocation.AccuracyLevel) {
        val strength = when (accuracyLevel) {
            XYLocation.AccuracyLevel.GOOD -> SignalStrength.STRONG
            XYLocation.AccuracyLevel.MIDDLE -> SignalStrength.MEDIUM
            // An unknown level shows the same weak icon as a bad one.
            XYLocation.AccuracyLevel.BAD, XYLocation.AccuracyLevel.UNKNOWN -> SignalStrength.WEAK
        }

        val iconRes = when (strength) {
            SignalStrength.STRONG -> R.drawable.ic_gps_signal_strong
            SignalStrength.MEDIUM -> R.drawable.ic_gps_signal_medium
            SignalStrength.WEAK -> R.drawable.ic_gps_signal_weak
        }

        signalIcon.setImageResource(iconRes)
    }

    /**
     * 设置运动状态文案
     * @param state 状态文案
     */
    fun setMotionState(state: String) {
        motionStateText.text = state
    }
}
