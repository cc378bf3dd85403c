/*
 * Renders the connected list row for one channel, chosen by an integer app type, and keeps its
 * warning block (guideLayout) and its unsynced-reason capsule from showing together.
 * setShowUnsyncedCapsule records in hasUnsynced whether the capsule is eligible and keeps it
 * hidden while the warning is visible. setWarnMsg later shows the warning, or on an empty message
 * restores the capsule from hasUnsynced. Both finish by realigning tips and posting a ReportTask.
 * setTips depends on the app type stored by setShowUnsyncedCapsule.
 */
package com.dorbevo.sigma.connect.view

import task2.ReportTask
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.connect.databinding.RecycleItemConnectViewBinding
import app.connect.ui.ConnectedTextHelper
import app.connect.ui.GarminConnectedClickListener
import app.resources.LanguageManager
import zenbefen.AppStatusRepository

class GarminConnectedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: RecycleItemConnectViewBinding by viewBinding(
        RecycleItemConnectViewBinding::bind
    )

    /**
     * Whether the capsule is eligible, kept so that setWarnMsg can restore it after a warning is
     * cleared.
     */
    private var hasUnsynced = false
    private var appType = 2

    init {
        val lp = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        lp.setMargins(0, 0, 0, 0)
        layoutParams = lp

        LayoutInflater.from(context).inflate(com.dorbevo.sigma.connect.R.layout.recycle_item_connect_view, this, true)
    }

    fun setButtonClickListener(listener: View.OnClickListener?) {
        if (listener != null) {
            // Clicks within 500 ms of an accepted click are ignored, and a null listener clears
            // the click handler.
            ClickUtils.applySingleDebouncing(binding.guideLayout, 500L, listener)
        } else {
            binding.guideLayout.setOnClickListener(null)
        }
    }

    fun setShowUnsyncedCapsule(appType: Int) {
        this.appType = appType
        val unsyncedReasons = AppStatusRepository.getUnsyncedReasons(appType)
        val channelEntry = AppStatusRepository.getChannelConfig(appType)
        if (channelEntry == null || unsyncedReasons.isEmpty()) {
            hasUnsynced = false
            binding.capsuleUnsyncedReason.isVisible = false
        } else {
            val entryText = channelEntry.entryText?.takeIf { it.isNotEmpty() }
            if (entryText != null) {
                hasUnsynced = true
                // Text and listener are set even when an open warning hides the capsule, so
                // setWarnMsg(null) can reveal it ready to use. Example: with the warning showing
                // and reasons present, the capsule stays hidden and hasUnsynced is true. Clearing
                // the warning then shows it.
                val guideVisible = binding.guideLayout.visibility == View.VISIBLE
                binding.capsuleUnsyncedReason.isVisible = !guideVisible
                binding.capsuleUnsyncedReason.setText(entryText)
                binding.capsuleUnsyncedReason.setOnClickListener(
                    GarminConnectedClickListener(this, appType)
                )
            } else {
                hasUnsynced = false
                binding.capsuleUnsyncedReason.isVisible = false
            }
        }
        // Tips alignment follows whether the warning block is showing.
        ConnectedTextHelper.alignTips(this, binding.guideLayout.isVisible)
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

    fun setTitle(syncNum: Int) {
        // 0 and above show the count text, and -1 or below shows the localized linked-success
        // string.
        if (syncNum > -1) {
            binding.mainTitle.text = ConnectedTextHelper.syncedCountText(syncNum)
        } else {
            binding.mainTitle.text = LanguageManager.getLocalizedString(com.dorbevo.sigma.connect.R.string.dataSync_linkedSuccess)
        }
    }

    fun setWarnMsg(msg: String?) {
        // A non-empty message shows the warning and hides the capsule. A null or empty message
        // hides the warning and shows the capsule only if hasUnsynced is true.
        if (!msg.isNullOrEmpty()) {
            binding.guideLayout.isVisible = true
            binding.warnText.text = msg
            binding.capsuleUnsyncedReason.isVisible = false
        } else {
            binding.guideLayout.isVisible = false
            binding.capsuleUnsyncedReason.isVisible = hasUnsynced
        }
        ConnectedTextHelper.alignTips(this, binding.guideLayout.isVisible)
        binding.capsuleUnsyncedReason.let { it.post(ReportTask(it, appType, 2)) }
    }

    fun setCustomMinHeight(height: Int) {
        minHeight = height
    }

    fun setShowLoading(show: Boolean) {
        // Deferred with post onto the view's queue. updateCapsule toggles the loading indicator,
        // not the unsynced capsule.
        post { updateCapsule(this, show) }
    }

    companion object {
        @JvmStatic
        fun updateCapsule(view: GarminConnectedView, show: Boolean) {
            view.binding.loadingView.visibility = if (show) View.VISIBLE else View.GONE
            if (show) {
                view.binding.loadingView.playAnimation()
            } else {
                view.binding.loadingView.cancelAnimation()
            }
        }
    }
}
