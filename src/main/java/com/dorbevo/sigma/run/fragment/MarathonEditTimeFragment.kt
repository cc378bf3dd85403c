/*
 * Shows a three-column wheel time picker whose range is built from a duration in seconds, and
 * reports each selection back as a total number of seconds. The starting duration and both
 * callbacks live in the companion object, so they are shared by every instance and must be set
 * before the view is created. The starting duration is read only once, in onViewCreated. Confirm
 * only calls onConfirm, while cancel and the guideline tap finish the host activity.
 */
package com.dorbevo.sigma.run.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.github.gzuliyujiang.wheelpicker.contract.TimeFormatter
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.DialogFragmentMarathonEditTimeBinding
import com.dorbevo.sigma.run.dialog.CommonDialogFragment

class MarathonEditTimeFragment : BaseFragment(R.layout.dialog_fragment_marathon_edit_time) {

    @SuppressLint("StaticFieldLeak")
    var dialog: CommonDialogFragment? = null

    companion object {
        /**
         * Receives the selected time as total seconds each time the wheel settles; stays silent
         * while null.
         */
        var onTimeSelected: ((Int) -> Unit)? = null
        var onConfirm: (() -> Unit)? = null
        /**
         * A null value is treated as "0", and a non-numeric string also becomes 0 seconds inside
         * toWheelTime.
         */
        var initialDuration: String? = null

        /**
         * Splits a seconds string into hours, minutes and seconds, then picks one of three
         * targets; for "5430" (1:30:30) the lower bound is 0:00:00, the upper bound is 2:59:59 and
         * the default is 1:30:30, so the range runs from the start of the previous hour to the end
         * of the next hour.
         */
        fun MarathonEditTimeFragment.toWheelTime(
            duration: String,
            isNegative: Boolean = false,
            isPositive: Boolean = false
        ): TimeEntity {
            // duration 为秒数字符串
            val seconds = duration.toLongOrNull() ?: 0L
            val h = (seconds / 3600).toInt()
            val m = ((seconds % 3600) / 60).toInt()
            val s = (seconds % 60).toInt()

            return when {
                // coerceAtLeast keeps the lower hour from going negative, so "1800" (0:30:00)
                // gives a lower bound of 0:00:00 rather than hour -1.
                isNegative -> TimeEntity.target((h - 1).coerceAtLeast(0), 0, 0)
                isPositive -> TimeEntity.target(h + 1, 59, 59)
                else -> TimeEntity.target(h, m, s)
            }
        }
    }

    private val viewBindingDelegate =
        viewBinding<MarathonEditTimeFragment, DialogFragmentMarathonEditTimeBinding>(DialogFragmentMarathonEditTimeBinding::bind)

    internal val viewBinding: DialogFragmentMarathonEditTimeBinding by viewBindingDelegate

    override fun getPageId(): String = ""
    override fun getPageName(): String = ""
    override fun getPageIndex(): Int = 0

    @SuppressLint("DefaultLocale")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pads every column to two digits, so 5 shows as "05".
        viewBinding.timeWheel.setTimeFormatter(object : TimeFormatter {
            override fun formatHour(hour: Int): String = String.format("%02d", hour)
            override fun formatMinute(minute: Int): String = String.format("%02d", minute)
            override fun formatSecond(second: Int): String = String.format("%02d", second)
        })
        val startValue = initialDuration ?: "0"
        val startTime = toWheelTime(startValue, isNegative = true)
        val endTime = toWheelTime(startValue, isPositive = true)
        // All three bounds come from the same starting value, so the default always lies between
        // the lower and upper bounds.
        val defaultTime = toWheelTime(startValue)

        viewBinding.timeWheel.setRange(startTime, endTime, defaultTime)
        ImmersionBar.with(this).fullScreen(true).navigationBarColor(R.color.color_navibar)
            .init()

        viewBinding.tvMarathonEditTimeConfirm.setOnClickListener {
            onConfirm?.invoke()
        }

        viewBinding.tvMarathonEditTimeCancel.setOnClickListener {
            activity?.finish()
        }

        viewBinding.guideLinePk.setOnClickListener {
            activity?.finish()
        }
        // Converts the picked columns back to seconds; 1:02:03 gives 3723.
        viewBinding.timeWheel.setOnTimeSelectedListener { hour, minute, second ->
            onTimeSelected?.invoke(hour * 3600 + minute * 60 + second)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
