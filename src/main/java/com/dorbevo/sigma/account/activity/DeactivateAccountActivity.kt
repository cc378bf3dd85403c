/*
 * Account deactivation confirmation screen. onCreate inflates the layout and sets up the immersive
 * status bar. It also adds debounced back and confirm buttons, 500 ms and 1000 ms respectively,
 * and loads the top PAG animation. Playback of that animation then follows onResume, onPause and
 * onDestroy, mirroring the account settings page.
 */
package com.dorbevo.sigma.account.activity

import app.dispatch2.ClickDispatcher
import android.os.Bundle
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.ActivityDeactivateAccountBinding
import app.log.AppLog
import org.libpag.PAGFile
import pageclick.PageClickListener

class DeactivateAccountActivity : BaseActivity(null) {

    lateinit var binding: ActivityDeactivateAccountBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =  ActivityDeactivateAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 设置沉浸式状态栏
        ImmersionBar.with(this).run {
            statusBarColor(R.color.main_black)
            titleBar(binding.clToolBar).init()
        }

        AppLog.logDebug(TAG, "账户注销确认页面初始化完成")

        // 设置返回按钮点击事件
        ClickUtils.applySingleDebouncing(binding.ivBack, 500L, PageClickListener(this, 3))

        // 设置确认注销按钮点击事件
        ClickUtils.applySingleDebouncing(binding.btnConfirmDeactivate, 1000L, ClickDispatcher(this, 3))

        // 设置顶部 PAG 动画
        val composition = PAGFile.Load(assets, "pag/pag_version_info.pag")
        // The animation is only configured here. Playback starts in onResume, which runs after
        // onCreate.
        binding.pagViewTop.apply {
            setComposition(composition)
            setRepeatCount(0)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        binding.pagViewTop.stop()
        binding.pagViewTop.composition = null
    }

    override fun onPause() {
        super.onPause()
        // Pausing only when playing, and playing in onResume only when not playing, keeps play and
        // pause calls from repeating.
        if (binding.pagViewTop.isPlaying) binding.pagViewTop.pause()
    }

    override fun onResume() {
        super.onResume()
        if (!binding.pagViewTop.isPlaying) binding.pagViewTop.play()
    }

    override fun getPageId(): String {
        return "usercenter_page"
    }

    override fun getPageName(): String {
        return "usercenter_acc_revoke"
    }

    override fun getPageIndex(): Int {
        return 84429
    }

    companion object {
        /**
         * Log tag used for the initialization message in onCreate.
         */
        private const val TAG = "DeactivateAccountActivity"

    }
}
