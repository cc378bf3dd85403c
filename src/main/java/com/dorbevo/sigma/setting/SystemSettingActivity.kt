/*
 * Hosts the system settings entries and reloads the page when the app language changes. onCreate
 * inflates the binding, styles the status bar, loads the looping top animation, attaches debounced
 * click listeners and registers languageListener in LanguageManager's shared list; onDestroy
 * unregisters it and releases the animation. Because the listener recreates the activity, the old
 * instance's onDestroy removes its own listener and the new instance's onCreate adds a fresh one.
 * Playback follows onResume and onPause.
 */
package com.dorbevo.sigma.setting

import android.app.Activity
import android.os.Bundle
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.ActivitySystemSettingBinding
import com.dorbevo.sigma.run.fragment.SettingEntranceClickListener
import app.resources.LanguageManager
import app.log.AppLog
import app.listener.RouteClickListener
import org.libpag.PAGFile
import shoe.edit.ShoeActionClickListener
import app.chat.support.SettingsClickListener
import app.pk.observers.SwitchClickListener
import java.util.Locale

/**
 * 系统设置页面
 *
 * 展示以下系统级设置入口：
 * - 账户与安全（item_account_security）
 * - 权限设置（item_permission）
 * - 语言（item_language）
 * - 退出登录（tv_logout）
 *
 * 同时监听语言变化。
 */
class SystemSettingActivity : BaseActivity(null) {

    companion object {
        /**
         * Tag passed to AppLog for this page's log lines.
         */
        private const val TAG = "SystemSettingActivity"
    }

    /**
     * Assigned in onCreate; onResume, onPause and onDestroy read it afterwards.
     */
    lateinit var binding: ActivitySystemSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySystemSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 沉浸式状态栏
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.main_black)
        immersionBar.titleBar(binding.clToolBar).init()

        // 初始化顶部 PAG 动画
        binding.pagViewTop.setComposition(PAGFile.Load(this.assets, "pag/pag_version_info.pag"))
        binding.pagViewTop.setRepeatCount(0)

        // 返回按钮
        ClickUtils.applySingleDebouncing(binding.ivBack, SwitchClickListener(this, 2))

        // 账户与安全
        ClickUtils.applySingleDebouncing(binding.itemAccountSecurity, SettingsClickListener(1))

        // 权限设置
        ClickUtils.applySingleDebouncing(binding.itemPermission, SettingEntranceClickListener(1))

        // 语言
        ClickUtils.applySingleDebouncing(binding.itemLanguage, RouteClickListener(2))

        // 退出登录
        ClickUtils.applySingleDebouncing(binding.tvLogout, ShoeActionClickListener(this, 4))

        // 语言变化监听
        val listeners = LanguageManager.listeners
        // The contains check keeps this listener object from appearing twice in the shared list,
        // which would make one locale change trigger recreate twice.
        if (!listeners.contains(languageListener)) {
            listeners.add(languageListener)
        }
    }

    /**
     * Though declared after onCreate, this property is initialized while the object is
     * constructed, so it already exists when onCreate registers it. Each activity instance has its
     * own listener object, and that same object is what onDestroy removes.
     */
    val languageListener = object : LanguageManager.LocaleChangeListener {
        override fun onLocaleChanged(oldLocale: Locale, newLocale: Locale, isManual: Boolean) {
            AppLog.logInfo(TAG, "language changed: $oldLocale -> $newLocale, isManual=$isManual")
            // 语言变化后切回主线程处理
            val activity: Activity = this@SystemSettingActivity
            // The locale callback may arrive on any thread. runOnUiThread runs the task at once if
            // already on the main thread, otherwise it posts it; the page is recreated so its texts load in the new language.
            activity.runOnUiThread { activity.recreate() }
        }
    }

    override fun onResume() {
        super.onResume()
        // The isPlaying check avoids calling play on an animation that is already running.
        if (!binding.pagViewTop.isPlaying) {
            binding.pagViewTop.play()
        }
    }

    override fun onPause() {
        super.onPause()
        if (binding.pagViewTop.isPlaying) {
            binding.pagViewTop.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener here stops the shared list from keeping this destroyed activity
        // reachable and calling recreate on it after a later locale change.
        LanguageManager.listeners.remove(languageListener)
        binding.pagViewTop.stop()
        // Clearing the composition after stop drops the view's reference to the loaded PAG file.
        binding.pagViewTop.setComposition(null)
    }

    override fun getPageId(): String = ""
    override fun getPageName(): String = ""
    override fun getPageIndex(): Int = 0
}
