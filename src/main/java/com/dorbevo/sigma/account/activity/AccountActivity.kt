/*
 * Account settings screen that connects the phone, WeChat, cancel and logout entries to click
 * listeners and sends bind outcomes into showBindFailure. The launcher field passes returned
 * results to BindResultCallback. Two coroutines started in onCreate observe binding info and bind
 * results against this activity, so binding and viewModel must be assigned before they start. The
 * top PAG animation is loaded in onCreate, played in onResume, paused in onPause and detached in
 * onDestroy. Every onResume also launches a user-info refresh on the ViewModel's scope.
 */
package com.dorbevo.sigma.account.activity

import account.bind.RefreshUserInfoJob
import account.observers.AccountBindingInfoCoroutine
import account.observers.AccountBindingResultCoroutine
import accountpage.AccountCardClickListener
import accountpage.BindResultCallback
import accountpage.GotItClickListener
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.config4.ConfigSyncManager
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.sellafen.slytherin.biz_common.fragment.collection.ResultSummary
import com.sellafen.slytherin.biz_common.fragment.collection.DispatchingClickListener
import com.sellafen.slytherin.biz_common.widget.SimpleDialog
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.Toaster
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.ActivityAccountBinding
import com.dorbevo.sigma.account.viewmodel.AccountBindingViewModel
import kotlinx.coroutines.launch
import app.resources.LanguageManager
import app.log.AppLog
import org.libpag.PAGFile
import pageclick.PageClickListener
import throttleclick.ThrottledClickListener
import wechat.WechatLogin

/**
 * 账号管理页：展示账号、手机与微信绑定信息，处理绑定结果与绑定失败提示的 Activity。
 *
 * 核心职责：
 * - 承载手机、微信卡片与退出登录、注销入口的点击处理；
 * - 通过 bindResultLauncher 接收绑定页面返回的结果；
 * - 顶部 PAG 动画的播放与释放；
 * - 页面可见时刷新用户信息。
 */
class AccountActivity : BaseActivity(null) {

    /** 当前页面对应的 ViewBinding，在 onCreate 中通过 inflate 赋值，用于访问布局中的 view。 */
    lateinit var binding: ActivityAccountBinding

    /** 账号绑定的 ViewModel，在 onCreate 中通过 ViewModelProvider 获取。 */
    lateinit var viewModel: AccountBindingViewModel

    /**
     * 微信登录的本地广播接收器，在 onDestroy 中注销。
     */
    var broadcastReceiver: WechatLogin.LoginReceiver? = null

    /**
     * 绑定结果启动器：启动的页面返回后，由 BindResultCallback 处理返回结果。
     */
    val bindResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            BindResultCallback(this)
        )

    /**
     * 根据错误码或文案展示绑定失败提示：
     * - 文案含 timeout（不区分大小写）→ 替换为网络错误文案；
     * - errorCode 为 -1 → 网络错误重试 Toast；
     * - wechatResult 非空 → Toast 展示文案；
     * - 否则 errorCode 非空时展示「绑定失败」对话框。
     *
     * @param message 错误文案
     * @param errorCode 错误码，-1 表示网络异常
     * @param wechatResult 非空时仅以 Toast 展示文案
     */
    fun showBindFailure(message: String?, errorCode: Int?, wechatResult: String?) {
        // The match ignores case, so a message of "Read Timeout" becomes the localized
        // network-error text. Any other message, including null, passes through unchanged.
        val litString = if (message != null && message.contains("timeout", true)) {
            LanguageManager.getLocalizedString(R.string.common_networkError)
        } else {
            message
        }
        when {
            // Branch order matters: -1 wins even when a wechatResult is present, and the Toast
            // branch is checked before the dialog. For example, errorCode 500 with wechatResult ""
            // and message "Read Timeout" skips both and reaches the dialog, with the network-error
            // text as its body.
            errorCode == -1 -> {
                Toaster.showShort(
                    LanguageManager.getLocalizedString(R.string.common_networkErrorRetry),
                )
            }

            !wechatResult.isNullOrEmpty() -> Toaster.showShort(litString)

            else -> errorCode?.let {
                val title =
                    LanguageManager.getLocalizedString(R.string.account_bind_failed)
                // Empty text falls back to the bind-failed string, and null falls back to the
                // title, which is the same string, so the body is never blank.
                val content = litString?.ifEmpty {
                    LanguageManager.getLocalizedString(R.string.account_bind_failed)
                } ?: title
                showErrorDialog(title, content)
            }
        }
    }

    /**
     * 显示绑定失败弹窗：标题 + 内容，「知道了」按钮监听器为 GotItClickListener。
     *
     * @param title 弹窗标题
     * @param content 弹窗正文
     */
    fun showErrorDialog(title: String, content: String) {
        SimpleDialog.Builder(this).apply {
            messageColor = Color.parseColor("#8AFFFFFF")
            messageSize = 12f
            buttonPadding = 14
            this.title = title
            this.message = content
            setPositiveButton(
                LanguageManager.getLocalizedString(R.string.common_gotIt),
                GotItClickListener()
            )
        }.build().show()
    }

    /**
     * 构建并挂载根布局、初始化 PAG 与沉浸式、注册点击监听，并启动绑定信息与绑定结果的处理协程。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // ViewModelProvider returns the same AccountBindingViewModel across configuration changes,
        // so the refresh launched in onResume runs on a scope that outlives one activity instance.
        viewModel = ViewModelProvider(this)[AccountBindingViewModel::class.java]
        // 顶部版本信息 PAG 动画与沉浸式状态栏
        val composition = PAGFile.Load(assets, "pag/pag_version_info.pag")
        binding.pagViewTop.apply {
            setComposition(composition)
            setRepeatCount(0)
        }

        ImmersionBar.with(this).run {
            statusBarColor(R.color.main_black)
            titleBar(binding.clToolBar).init()
        }
        // 由开关控制退出登录按钮是否显示
        binding.logout.visibility =
            if (ConfigSyncManager.isRunPermissionEnabled()) View.GONE else View.VISIBLE

        // Logout uses the library's default debounce window, while the back button below uses an
        // explicit 500 ms window.
        ClickUtils.applySingleDebouncing(binding.logout, PageClickListener(this, 2))

        binding.cancelCard.setOnClickListener(AccountCardClickListener())
        binding.phoneCard.setOnClickListener(ResultSummary(this, 3))
        binding.wechatCard.setOnClickListener(
            DispatchingClickListener(this, 2)
        )
        ClickUtils.applySingleDebouncing(binding.ivBack, 500L, ThrottledClickListener(this, 5))

        // 启动绑定信息与绑定结果的处理协程
        lifecycleScope.launch { AccountBindingInfoCoroutine.observeBindingInfo(this@AccountActivity) }
        // Both observers run in lifecycleScope and are cancelled when the activity is destroyed.
        // They are launched only after binding and viewModel have been set.
        lifecycleScope.launch { AccountBindingResultCoroutine.observeBindingResult(this@AccountActivity) }
    }

    /**
     * 释放 PAG 动画绑定，注销微信登录广播接收器。
     */
    override fun onDestroy() {
        super.onDestroy()
        // Stops playback and detaches the composition that onCreate loaded into the view.
        binding.pagViewTop.stop()
        binding.pagViewTop.composition = null
        // The receiver is unregistered only when something has set this field. While it stays
        // null, nothing is done.
        broadcastReceiver?.let {
            AppLog.logDebug("wx", "==>unRegister")
            WechatLogin.localBroadcastManager.unregisterReceiver(it)
        }
    }

    /**
     * 页面不可见时暂停 PAG 动画。
     */
    override fun onPause() {
        super.onPause()
        // The isPlaying checks here and in onResume keep pause and play from being called on a
        // view already in that state.
        if (binding.pagViewTop.isPlaying) binding.pagViewTop.pause()
    }

    /**
     * 页面可见时恢复 PAG 动画，并在 ViewModel 作用域中刷新用户信息。
     */
    override fun onResume() {
        super.onResume()
        if (!binding.pagViewTop.isPlaying) binding.pagViewTop.play()

        // This runs on every resume, including the first, so coming back to this page fetches user
        // info again.
        viewModel.viewModelScope.launch { RefreshUserInfoJob(viewModel).run() }
    }

    /**
     * 页面标识。
     */
    override fun getPageId(): String {
        return "usercenter_page"
    }

    /**
     * 页面名称。
     */
    override fun getPageName(): String {
        return "usercenter_acc_setting"
    }

    /**
     * 页面编号。
     */
    override fun getPageIndex(): Int {
        return 84427
    }

    companion object {
        /**
         * 以空的 wechatResult 展示绑定失败提示。
         *
         * @param activity 当前 Activity
         * @param errorCode 错误码
         * @param message 错误文案
         */
        @JvmStatic
        fun showBindError(activity: AccountActivity, errorCode: Int?, message: String?) {
            // Because wechatResult is passed as empty, the Toast-only branch of showBindFailure is
            // never taken from here.
            activity.showBindFailure(message, errorCode, "")
        }
    }
}
