/*
 * Shows the state of four permission entries on a settings page and routes each entry's click to
 * its own listener. onCreate inflates the binding, styles the status bar, loads the looping top
 * animation and wires debounced clicks. Each time the page resumes, refreshPermissionStates
 * re-reads every state, so a change the user made in system settings shows on return. The
 * animation plays while the page is resumed, pauses in onPause and is released in onDestroy.
 */
package com.dorbevo.sigma.setting

import android.Manifest
import android.os.Build
import android.os.Bundle
import clicks.BackClickListener
import clicks.BatteryClickListener
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.ActivityPermissionSettingBinding
import com.dorbevo.sigma.run.fragment.MultiActionClickListener
import app.log.AppLog
import org.libpag.PAGFile
import app.permission2.PermissionUtils
import com.hjq.permissions.permission.PermissionLists
import settings.SystemSettings
import shoe.edit.ShoeActionClickListener
import shoe.edit.ShoeClickHandler

/**
 * 权限设置页面
 *
 * 展示以下 4 项权限：
 * - 通知权限
 * - 定位权限（同时要求系统定位已开启）
 * - 电池优化白名单
 * - 后台运行权限
 *
 * 每项显示当前状态（已开启/未开启/已加入/未加入），点击交给各自的处理器。
 */
class PermissionSettingActivity : BaseActivity(null) {

    /**
     * Assigned in onCreate; the lifecycle methods and refreshPermissionStates all read it, so
     * calling them before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityPermissionSettingBinding

    /**
     * Every click below goes through applySingleDebouncing, so a quick repeated tap on one item
     * fires its listener only once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPermissionSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 沉浸式状态栏
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.main_black)
        // titleBar pads the toolbar by the status bar height so it is not drawn under the bar;
        // init applies the settings.
        immersionBar.titleBar(binding.clToolBar).init()

        // 初始化顶部 PAG 动画
        binding.pagViewTop.setComposition(PAGFile.Load(this.assets, "pag/pag_version_info.pag"))
        // In libpag a repeat count of 0 loops without end; playback itself starts in onResume, not
        // here.
        binding.pagViewTop.setRepeatCount(0)

        // 返回按钮
        ClickUtils.applySingleDebouncing(binding.ivBack, ShoeClickHandler(this, 4))

        // 通知权限
        ClickUtils.applySingleDebouncing(binding.itemNotification, ShoeActionClickListener(this, 3))
        // 定位权限
        ClickUtils.applySingleDebouncing(binding.itemLocation, MultiActionClickListener(this, 6))
        // 电池优化白名单
        ClickUtils.applySingleDebouncing(binding.itemBattery, BatteryClickListener(this, 0))
        // 后台运行权限
        ClickUtils.applySingleDebouncing(binding.itemBackgroundRun, BackClickListener(this, 0))
    }

    override fun onResume() {
        super.onResume()
        // 每次返回页面时刷新权限状态
        refreshPermissionStates()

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
        binding.pagViewTop.stop()
        // Clearing the composition after stop drops the view's reference to the loaded PAG file
        // once the page is gone.
        binding.pagViewTop.setComposition(null)
    }

    /**
     * 刷新各项权限状态。
     */
    fun refreshPermissionStates() {
        // 通知权限
        val isNotificationAllowed = PermissionLists.notification().isGranted(this)
        binding.itemNotification.setState(
            getString(if (isNotificationAllowed) R.string.setting_permission_state_opened else R.string.setting_permission_state_closed)
        )

        // 定位权限 + 定位开关
        val isLocationGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 (API 31) the user may grant only approximate location, so both fine
            // and coarse must be granted for the entry to count as on; earlier versions check fine
            // alone.
            PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    && PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        } else {
            PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // The && short-circuits, so system location is queried only when permission is held; for
        // example, permission granted but location switched off still shows the closed text.
        val isLocationEnabled = isLocationGranted && SystemSettings.isLocationEnabled(this)
        binding.itemLocation.setState(
            getString(if (isLocationEnabled) R.string.setting_permission_state_opened else R.string.setting_permission_state_closed)
        )

        // 电池优化白名单
        val isBatteryIgnored = try {
            // An exception here is logged and treated as not whitelisted, so the page still
            // renders with the not-joined text instead of failing inside onResume.
            PermissionLists.batteryOptimization().isGranted(this)
        } catch (e: Exception) {
            AppLog.logError("BatteryOptimizationHelper", "isIgnored(): 异常", e)
            false
        }
        binding.itemBattery.setState(
            getString(if (isBatteryIgnored) R.string.setting_permission_state_joined else R.string.setting_permission_state_not_joined)
        )

        // 后台运行权限不显示状态文字
        binding.itemBackgroundRun.setState(null)
    }

    override fun getPageId(): String = ""
    override fun getPageName(): String = ""
    override fun getPageIndex(): Int = 0
}
