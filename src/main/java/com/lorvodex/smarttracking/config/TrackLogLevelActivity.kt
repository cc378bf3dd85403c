/*
 * Settings screen where two radio groups choose the UBT and APM log levels, and each choice is
 * saved through PreferenceHelper as 2 for reduced, 1 for normal and 0 for detailed. onCreate
 * inflates the layout and moves the content below the status bar. For each group it then attaches
 * the listener before checking the button that matches the saved level. Both groups follow this
 * same listener-then-check order.
 */
package com.lorvodex.smarttracking.config

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.lorvodex.smarttracking.R
import com.lorvodex.xhstheme.arch.BaseActivity

class TrackLogLevelActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_track_log_level)
        initTopBar("日志级别设置")
        val rootView = findViewById<View>(R.id.root_view)
        // getIdentifier returns 0 when the system dimen is not found, so the padding falls back to
        // 0 instead of passing an invalid id to getDimensionPixelSize.
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarHeightId > 0) resources.getDimensionPixelSize(statusBarHeightId) else 0
        // Only the top padding changes; left, right and bottom keep the layout's values, so the
        // content starts just below the status bar.
        rootView?.setPadding(
            rootView.paddingLeft,
            statusBarHeight,
            rootView.paddingRight,
            rootView.paddingBottom
        )
        val logUbtRadioGroup = findViewById<RadioGroup>(R.id.ubt_radioGroup)
        // A checked id that matches none of the three buttons hits no branch, so nothing is saved.
        logUbtRadioGroup?.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.ubt_reduced -> {
                    PreferenceHelper.setUbtLogLevel(2)
                }
                R.id.ubt_normal -> {
                    PreferenceHelper.setUbtLogLevel(1)
                }
                R.id.ubt_detailed -> {
                    PreferenceHelper.setUbtLogLevel(0)
                }
            }
        }
        val ubtLogReduced = findViewById<RadioButton>(R.id.ubt_reduced)
        // The listener is already attached, so checking the saved level's button stores that same
        // level again; reopening the screen keeps and shows the saved level.
        val ubtLevel = PreferenceHelper.getUbtLogLevel()
        // A saved level outside 0..2 makes all three calls pass false, so this code checks no
        // button.
        ubtLogReduced?.setChecked(ubtLevel == 2)
        val ubtLogNormal = findViewById<RadioButton>(R.id.ubt_normal)
        ubtLogNormal?.setChecked(ubtLevel == 1)
        val ubtLogDetail = findViewById<RadioButton>(R.id.ubt_detailed)
        ubtLogDetail?.setChecked(ubtLevel == 0)

        val logApmRadioGroup = findViewById<RadioGroup>(R.id.apm_radioGroup)
        logApmRadioGroup?.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.apm_reduced -> {
                    PreferenceHelper.setApmLogLevel(2)
                }
                R.id.apm_normal -> {
                    PreferenceHelper.setApmLogLevel(1)
                }
                R.id.apm_detailed -> {
                    PreferenceHelper.setApmLogLevel(0)
                }
            }
        }
        val apmLogReduced = findViewById<RadioButton>(R.id.apm_reduced)
        // Same ordering as the UBT group, so the saved APM level is shown and kept.
        val apmLevel = PreferenceHelper.getApmLogLevel()
        apmLogReduced?.setChecked(apmLevel == 2)

        val apmLogNormal = findViewById<RadioButton>(R.id.apm_normal)
        apmLogNormal?.setChecked(apmLevel == 1)

        val apmLogDetail = findViewById<RadioButton>(R.id.apm_detailed)
        apmLogDetail?.setChecked(apmLevel == 0)

    }
}
