/*
 * Renders one not-connected app card as a list item, built like the connected card: it sets
 * full-width RecyclerView params, inflates its layout and binds it lazily. setShowUnsyncedCapsule
 * stores the app type and a shown flag that setTips and setWarnMsg rely on. The warning area and
 * the unsynced-reason capsule are kept mutually exclusive. Here the capsule is reached directly
 * through the binding, no capsule margin is adjusted, and a tinted arrow is added to the warning
 * text while a warning is visible. Each state change ends with ConnectedTextHelper.alignTips and a
 * posted ReportTask.
 */
package com.dorbevo.sigma.connect.view

import task2.ReportTask
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty as EagerViewBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as LazyViewBinding
import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.RecycleItemCommonNotConnectViewBinding
import app.connect.ui.ConnectedTextHelper
import app.connect.ui.NotConnectClickListener
import zenbefen.AppStatusRepository
import ui.viewbinding.ContentViewFinder

class CommonNotConnectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val bindingDelegate = ContentViewFinder.bindingCallback.let {
        if (isInEditMode) {
            val binding = RecycleItemCommonNotConnectViewBinding.bind(this)
            EagerViewBinding<ViewGroup, RecycleItemCommonNotConnectViewBinding>(binding)
        } else {
            LazyViewBinding<ViewGroup, RecycleItemCommonNotConnectViewBinding>(it) { view -> RecycleItemCommonNotConnectViewBinding.bind(view) }
        }
    }
    private val binding: RecycleItemCommonNotConnectViewBinding by bindingDelegate

    /**
     * Holds -1 until setShowUnsyncedCapsule is called; setTips and the posted reports read it.
     */
    private var appType = -1
    private var unsyncedCapsuleShown = false

    init {
        val lp = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        lp.setMargins(0, 0, 0, 0)
        this.layoutParams = lp
        LayoutInflater.from(context).inflate(R.layout.recycle_item_common_not_connect_view, this, true)
    }

    /**
     * 设置图标。`iconRes` 为 0 时回退到 Huawei 兜底图标。
     */
    fun setIcon(iconRes: Int) {
        val actual = if (iconRes == 0) R.drawable.ic_huawei else iconRes
        binding.garminIcon.setImageResource(actual)
    }

    /**
     * Visibility is decided in a single expression, so the capsule shows only when the flag is
     * true and no warning is visible. Text and click listener are set only in the shown case, so a
     * hidden capsule keeps whatever it had before.
     */
    fun setShowUnsyncedCapsule(appType: Int) {
        this.appType = appType
        val entryText = AppStatusRepository.getChannelConfig(appType)?.entryText?.takeIf { it.isNotEmpty() }
        unsyncedCapsuleShown = entryText != null && AppStatusRepository.getUnsyncedReasons(appType).isNotEmpty()
        binding.capsuleUnsyncedReason.visibility = if (unsyncedCapsuleShown && binding.guideLayout.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        if (unsyncedCapsuleShown) {
            binding.capsuleUnsyncedReason.setText(entryText.orEmpty())
            binding.capsuleUnsyncedReason.setOnClickListener(NotConnectClickListener(this, appType))
        }
        ConnectedTextHelper.alignTips(this, binding.guideLayout.visibility == View.VISIBLE)
        // The report is posted on every call, whatever the capsule's visibility.
        binding.capsuleUnsyncedReason.let { it.post(ReportTask(it, appType, 2)) }
    }

    /**
     * Uses the stored appType, which is -1 if setShowUnsyncedCapsule has not run yet.
     */
    fun setTips(text: CharSequence?) {
        ConnectedTextHelper.populateItems(
            this,
            AppStatusRepository.getStepItems(appType),
            AppStatusRepository.getKeyItems(appType),
            text
        )
    }

    fun setWarnClickListener(listener: View.OnClickListener?) {
        if (listener != null) {
            // Further clicks within 500 ms of one that fired are ignored; null removes the
            // listener.
            ClickUtils.applySingleDebouncing(binding.guideLayout, 500L, listener)
        } else {
            binding.guideLayout.setOnClickListener(null)
        }
    }

    fun setWarnMsg(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            binding.guideLayout.visibility = VISIBLE
            binding.warnText.text = msg
            // 警告文字末尾的橙色箭头，边长 12dp。
            val arrow = context.getDrawable(R.drawable.icon_arrow_right)?.mutate()
            // mutate() gives this drawable its own state, so the tint does not change other uses
            // of the same resource. If the drawable cannot be loaded, arrow is null and the
            // warning is shown with no arrow.
            if (arrow != null) {
                arrow.setTint(Color.parseColor("#FF6B31"))
                // Compound drawables set with setCompoundDrawablesRelative need their bounds set
                // beforehand. At density 3, 12dp becomes 36 px.
                val sizePx = (12 * resources.displayMetrics.density).toInt()
                arrow.setBounds(0, 0, sizePx, sizePx)
            }
            binding.warnText.setCompoundDrawablesRelative(null, null, arrow, null)
            // 显示警告时隐藏胶囊。
            binding.capsuleUnsyncedReason.visibility = View.GONE
        } else {
            binding.guideLayout.visibility = GONE
            // The arrow is removed together with the warning, so it never stays on hidden text.
            binding.warnText.setCompoundDrawablesRelative(null, null, null, null)
            // Restores the capsule only if the last setShowUnsyncedCapsule call decided it should
            // show.
            binding.capsuleUnsyncedReason.visibility = if (unsyncedCapsuleShown) View.VISIBLE else View.GONE
        }
        ConnectedTextHelper.alignTips(this, binding.guideLayout.visibility == View.VISIBLE)
        binding.capsuleUnsyncedReason.let { it.post(ReportTask(it, appType, 2)) }
    }

    fun setCustomMinHeight(height: Int) {
        minHeight = height
    }

    /**
     * Unlike the connected card, the title is given as a ready string, and null is written as-is.
     */
    fun setTitle(title: String?) {
        binding.mainTitle.text = title
    }
}
