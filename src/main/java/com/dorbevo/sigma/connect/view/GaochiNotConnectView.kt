/*
 * Renders the not-connected list row for one channel, chosen by an integer app type, with an
 * unsynced-reason capsule and a tips area. setShowUnsyncedCapsule stores the type and should run
 * before setTips, which fetches the stored type's primary and secondary items from
 * AppStatusRepository and hands them to ConnectedTextHelper.
 */
package com.dorbevo.sigma.connect.view

import task2.ReportTask
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.dorbevo.sigma.connect.databinding.RecycleItemGaochiNotConnectViewBinding
import app.connect.ui.ConnectedTextHelper
import app.connect.ui.GaochiNotConnectClickListener
import zenbefen.AppStatusRepository

class GaochiNotConnectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: RecycleItemGaochiNotConnectViewBinding by viewBinding(
        RecycleItemGaochiNotConnectViewBinding::bind
    )

    /**
     * Default type used by setTips until setShowUnsyncedCapsule replaces it.
     */
    private var appType = 3

    init {
        val lp = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        lp.setMargins(0, 0, 0, 0)
        layoutParams = lp

        LayoutInflater.from(context)
            .inflate(com.dorbevo.sigma.connect.R.layout.recycle_item_gaochi_not_connect_view, this, true)
    }

    fun setShowUnsyncedCapsule(appType: Int) {
        this.appType = appType
        val entryText = AppStatusRepository.getChannelConfig(appType)
            ?.entryText
            ?.takeIf { it.isNotEmpty() }
        // Unsynced reasons are fetched only when non-empty entry text exists, and the capsule
        // shows only when both hold.
        val shouldShow = !entryText.isNullOrEmpty() &&
            AppStatusRepository.getUnsyncedReasons(appType).isNotEmpty()
        binding.capsuleUnsyncedReason.isVisible = shouldShow
        if (shouldShow) {
            binding.capsuleUnsyncedReason.setText(entryText ?: "")
            binding.capsuleUnsyncedReason.setOnClickListener(
                GaochiNotConnectClickListener(this, appType)
            )
        }
        ConnectedTextHelper.alignTips(this, false)
        // Queued to run after the visibility and text above take effect, even when the capsule
        // stays hidden.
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

    /**
     * Sets the minimum height in pixels.
     */
    fun setCustomMinHeight(height: Int) {
        minHeight = height
    }
}
