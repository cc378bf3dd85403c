/*
 * A bottom tab bar view inflates its own layout and routes taps on its chat, run and profile views
 * through selectTab. selectTab notifies onTabSelectedListener, restyles the three tab views,
 * animates the run button background and only then records selectedTab. A tap on the run view
 * while the run tab is already selected calls onAddClick instead. setupWithFragmentSwitcher sends
 * the switcher's tab events back into selectTab. hideSigNotice hides the notice animations and
 * shows the chat label again, and selecting chat calls it first.
 */
package com.dorbevo.sigma.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorbevo.sigma.R
import com.dorbevo.sigma.databinding.WidgetBottomTabBinding
import app.log.AppLog
import app.resources.LanguageManager
import app.storage.KeyValueStore
import app.tab.Tab

/**
 * 底部 Tab 栏组件
 * XML: R.layout.widget_bottom_tab
 */
class BottomTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        private const val TAG = "BottomTabLayout"
    }

    val binding: WidgetBottomTabBinding

    var selectedTab: Tab? = null
    var onTabSelectedListener: ((Tab) -> Unit)? = null
    var onAddClick: (() -> Unit)? = null
    @JvmField var fragmentSwitcher: HomeTabSwitcher? = null
    var sigNoticeShowing = false

    init {
        binding = WidgetBottomTabBinding.inflate(LayoutInflater.from(context), this, true)
        // These three flags are only logged here; nothing else in this class reads them.
        val shouldCheckSchool = KeyValueStore.create("home_config").getBoolean("tab_map_key", false)
        val isSummer = KeyValueStore.create("home_config").getBoolean("summer_calorie_tab_map_key", false)
        val rnEnabled = KeyValueStore.create("home_config").getBoolean("rn_banner_tab_map_key", false)
        AppLog.logDebug("run_core", "是否定位tab: school=$shouldCheckSchool, galdaRio=$isSummer, rnBanner=$rnEnabled")
        initView()
    }

    private fun initView() {
        // 选中 Tab
        binding.tabSigLayout.setOnClickListener {
            selectTab(Tab.Chat)
        }

        // Run 点击进入运动页（防抖 1 秒）
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.tvStartRun, 1000L) {
            // On the run tab already (its label reads "Run!"): the tap starts the run.
            if (selectedTab == Tab.Trail) { onAddClick?.invoke(); return@applySingleDebouncing }
            selectTab(Tab.Trail)
        }

        // Profile Tab
        binding.tvProfile.setOnClickListener {
            selectTab(Tab.Profile)
        }
    }

    /**
     * The listener runs before selectedTab is updated at the end, so it can still read the
     * previous tab. Selecting the current tab again repeats every step, including restarting the
     * run background animation.
     */
    fun selectTab(tab: Tab) {
        if (tab == Tab.Chat) {
            // 隐藏 Sig 通知
            hideSigNotice(animate = false)
        }
        onTabSelectedListener?.invoke(tab)

        // 选中状态切换
        isSelected = when (tab) {
            Tab.Chat, Tab.Profile -> true
            Tab.Trail -> false
        }

        // 更新跑步徽章文字
        val runText = when (tab) {
            Tab.Chat -> LanguageManager.getLocalizedString(R.string.run_run)
            Tab.Trail -> LanguageManager.getLocalizedString(R.string.run_runExclaim)
            Tab.Profile -> LanguageManager.getLocalizedString(R.string.run_run)
        }
        // Text and size are set only when they differ, which skips redundant updates on repeated
        // selections.
        if (binding.tvStartRun.text != runText) binding.tvStartRun.text = runText
        val textSize = if (tab == Tab.Chat) 18f else 17f
        if (binding.tvSigmaChat.textSize != textSize) binding.tvSigmaChat.textSize = textSize

        // 聊天 Tab 下隐藏分割线
        val showRunTab = tab != Tab.Chat
        binding.viewDivider.visibility = if (showRunTab) View.VISIBLE else View.GONE

        // 重置 Tab 状态
        val allTabsIcon = listOf(
            binding.tvSigmaChat,
            binding.tvStartRun,
            binding.tvProfile
        )

        // All three views are dimmed to 0.5 before the chosen one is raised to 1. For example,
        // with profile selected, chat and run stay at 0.5.
        allTabsIcon.forEach {
            it.alpha = 0.5f
            it.isSelected = false
        }

        val iconToInflate = when (tab) {
            Tab.Chat -> binding.tvSigmaChat
            Tab.Trail -> binding.tvStartRun
            Tab.Profile -> binding.tvProfile
        }

        iconToInflate.alpha = 1f
        iconToInflate.isSelected = true

        // 跑步按钮背景：展开或收起
        when (tab) {
            Tab.Trail -> {
                binding.ivStartRunBg.apply {
                    // Cancelling first means a reveal still running from an earlier selection
                    // cannot leave its scale or alpha behind, and its end action is dropped.
                    animate().cancel()
                    visibility = View.VISIBLE
                    alpha = 0f
                    scaleX = 0f
                    scaleY = 0f
                    // The background grows from 0 to 1.04 over 200 ms and then snaps to 1, which
                    // gives a small overshoot.
                    animate()
                        .alpha(1f)
                        .scaleX(1.04f)
                        .scaleY(1.04f)
                        .setDuration(200L)
                        .withEndAction {
                            scaleX = 1f
                            scaleY = 1f
                        }
                        .start()
                }
            }
            else -> {
                // Resetting to zero alpha and scale here means the next run selection always
                // animates from the same start.
                binding.ivStartRunBg.apply {
                    animate().cancel()
                    visibility = View.INVISIBLE
                    alpha = 0f
                    scaleX = 0f
                    scaleY = 0f
                }
            }
        }

        selectedTab = tab
    }

    /**
     * 隐藏 Sig 通知
     */
    fun hideSigNotice(animate: Boolean) {
        sigNoticeShowing = false
        // The face animation is hidden on a later pass of the view's message queue, while the
        // light below is hidden at once.
        binding.lottieSigFace.post {
            binding.lottieSigFace.visibility = View.INVISIBLE
        }

        binding.lottieSigLight.visibility = View.GONE

        binding.tvSigmaChat.post {
            binding.tvSigmaChat.visibility = View.VISIBLE
            if (animate) {
                // The target is read inside the posted block, so it is whatever alpha selectTab
                // has left by then, for example 0.5 when another tab is selected.
                val targetAlpha = binding.tvSigmaChat.alpha
                binding.tvSigmaChat.alpha = 0f
                binding.tvSigmaChat.animate().alpha(targetAlpha).setDuration(150L).start()
            }
        }

        AppLog.logDebug(TAG, "隐藏 Sig 通知")
    }

    /**
     * This replaces any listener the switcher already had, so switches made through it restyle
     * this bar via selectTab.
     */
    fun setupWithFragmentSwitcher(fragmentSwitcher: HomeTabSwitcher) {
        this.fragmentSwitcher = fragmentSwitcher
        fragmentSwitcher.listener = object : HomeTabSwitcher.TabSelectListener {
            override fun onTabSelected(tab: Tab) {
                selectTab(tab)
            }
        }
    }
}
