/*
 * Renders the not-connected list row for one channel, chosen by an integer app type, and keeps its
 * clickable warning block (guideLayout) and its unsynced-reason capsule from showing together.
 * setShowUnsyncedCapsule works out eligibility into hasUnsynced but leaves the capsule hidden
 * while the warning is visible. setWarnMsg shows the warning with a tinted arrow, or hides it and
 * restores the capsule from hasUnsynced. setTips reads items for the app type stored by
 * setShowUnsyncedCapsule.
 */
package com.dorbevo.sigma.connect.view

import task2.ReportTask
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.connect.databinding.RecycleItemNotConnectViewBinding
import app.connect.ui.ConnectedTextHelper
import app.connect.ui.GarminNotConnectClickListener
import zenbefen.AppStatusRepository

class GarminNotConnectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: RecycleItemNotConnectViewBinding by viewBinding(
        RecycleItemNotConnectViewBinding::bind
    )

    /**
     * Capsule eligibility, remembered so that setWarnMsg can restore the capsule once a warning is
     * cleared.
     */
    private var hasUnsynced = false
    private var appType = 2

    init {
        val lp = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        lp.setMargins(0, 0, 0, 0)
        layoutParams = lp

        LayoutInflater.from(context).inflate(com.dorbevo.sigma.connect.R.layout.recycle_item_not_connect_view, this, true)
    }

    fun setShowUnsyncedCapsule(appType: Int) {
        this.appType = appType
        val entryText = AppStatusRepository.getChannelConfig(appType)
            ?.entryText
            ?.takeIf { it.isNotEmpty() }
        hasUnsynced = !entryText.isNullOrEmpty() &&
            AppStatusRepository.getUnsyncedReasons(appType).isNotEmpty()
        val guideVisible = binding.guideLayout.visibility == View.VISIBLE
        // The text and listener below are set even when the warning hides the capsule, so it is
        // ready when revealed.
        binding.capsuleUnsyncedReason.isVisible = hasUnsynced && !guideVisible
        if (hasUnsynced) {
            binding.capsuleUnsyncedReason.setText(entryText ?: "")
            binding.capsuleUnsyncedReason.setOnClickListener(
                GarminNotConnectClickListener(this, appType)
            )
        }
        ConnectedTextHelper.alignTips(this, binding.guideLayout.visibility == View.VISIBLE)
        binding.capsuleUnsyncedReason.let { it.post(ReportTask(it, appType, 2)) }
    }

    fun setTips(tips: CharSequence) {
        ConnectedTextHelper.populateItems(
            this,
            AppStatusRepository.getPrimaryItems(appType),
            AppStatusRepository.getSecondaryItems(appType),
            tips,
        )
    }

    fun setWarnClickListener(listener: View.OnClickListener?) {
        if (listener != null) {
            // Clicks within 500 ms of an accepted click are ignored, and null clears the handler.
            ClickUtils.applySingleDebouncing(binding.guideLayout, 500L, listener)
        } else {
            binding.guideLayout.setOnClickListener(null)
        }
    }

    fun setWarnMsg(msg: String?) {
        val hasMsg = !msg.isNullOrEmpty()
        if (hasMsg) {
            binding.guideLayout.isVisible = true
            binding.warnText.text = msg
            // mutate gives this drawable its own state, so the tint does not change other users of
            // the same drawable resource.
            val d = context.getDrawable(com.dorbevo.sigma.connect.R.drawable.icon_arrow_right)?.mutate()
            d?.setTint(Color.parseColor("#FF6B31"))
            // 12dp square arrow icon
            d?.setBounds(
                0,
                0,
                (resources.displayMetrics.density * 12).toInt(),
                (12 * resources.displayMetrics.density).toInt(),
            )
            // setCompoundDrawablesRelative uses the bounds set above rather than the intrinsic
            // size, and places the arrow at the end edge. At density 3.0 each side is 36 px.
            binding.warnText.setCompoundDrawablesRelative(null, null, d, null)
            binding.capsuleUnsyncedReason.isVisible = false
        } else {
            binding.guideLayout.isVisible = false
            // A null or empty message restores the capsule only if it was eligible.
            binding.capsuleUnsyncedReason.isVisible = hasUnsynced
        }
        ConnectedTextHelper.alignTips(this, binding.guideLayout.isVisible)
        binding.capsuleUnsyncedReason.let { it.post(ReportTask(it, appType, 2)) }
    }

    fun setCustomMinHeight(height: Int) {
        minHeight = height
    }

    fun setTitle(title: String?) {
        // A null title leaves the text view empty.
        binding.titleText.text = title
    }
}
