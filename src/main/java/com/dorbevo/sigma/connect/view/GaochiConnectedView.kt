/*
 * Renders a connected-state list row for one channel, chosen by an integer app type, whose content
 * callers push in through setters. setShowUnsyncedCapsule stores that type and should run before
 * setTips, which reads the primary and secondary items for the stored type from
 * AppStatusRepository. The title, the unsynced-reason capsule and the loading indicator each have
 * their own setter.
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
import com.dorbevo.sigma.connect.databinding.RecycleItemGaochiConnectedViewBinding
import app.connect.ui.ConnectedTextHelper
import app.connect.ui.ConnectedViewClickListener
import app.resources.LanguageManager
import zenbefen.AppStatusRepository

class GaochiConnectedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: RecycleItemGaochiConnectedViewBinding by viewBinding(
        RecycleItemGaochiConnectedViewBinding::bind
    )

    /**
     * Default type read by setTips until setShowUnsyncedCapsule replaces it.
     */
    private var appType = 3

    init {
        // Full width, wrapped height and zero margins, so the row fits a RecyclerView even when it
        // is built in code.
        val lp = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        lp.setMargins(0, 0, 0, 0)
        layoutParams = lp

        LayoutInflater.from(context)
            .inflate(com.dorbevo.sigma.connect.R.layout.recycle_item_gaochi_connected_view, this, true)
    }

    fun setShowUnsyncedCapsule(appType: Int) {
        this.appType = appType
        val unsyncedReasons = AppStatusRepository.getUnsyncedReasons(appType)
        val entryText = AppStatusRepository.getChannelConfig(appType)
            ?.entryText
            ?.takeIf { it.isNotEmpty() }

        // The capsule shows only with non-empty entry text and at least one unsynced reason. A
        // missing channel config yields null text and hides it.
        val canShowCapsule = !entryText.isNullOrEmpty() && unsyncedReasons.isNotEmpty()
        binding.capsuleUnsyncedReason.isVisible = canShowCapsule
        if (canShowCapsule) {
            binding.capsuleUnsyncedReason.setText(entryText ?: "")
            binding.capsuleUnsyncedReason.setOnClickListener(
                ConnectedViewClickListener(this, appType, 1)
            )
        }
        ConnectedTextHelper.alignTips(this, false)
        // Queued for a later pass of the message loop, after the changes above are applied,
        // whether or not the capsule is visible.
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
        // 0 and above show the count text, so 0 still reads as a count. -1 or below shows the
        // localized linked-success string.
        if (syncNum > -1) {
            binding.mainTitle.text = ConnectedTextHelper.syncedCountText(syncNum)
        } else {
            binding.mainTitle.text = LanguageManager.getLocalizedString(com.dorbevo.sigma.connect.R.string.dataSync_linkedSuccess)
        }
    }

    fun setCustomMinHeight(height: Int) {
        minHeight = height
    }

    fun setShowLoading(show: Boolean) {
        post { updateCapsule(this, show) }
    }

    companion object {
        @JvmStatic
        fun updateCapsule(view: GaochiConnectedView, show: Boolean) {
            // GONE removes the indicator from layout, and the animation runs only while it is
            // shown.
            view.binding.loadingView.visibility = if (show) View.VISIBLE else View.GONE
            if (show) {
                view.binding.loadingView.playAnimation()
            } else {
                view.binding.loadingView.cancelAnimation()
            }
        }
    }
}
