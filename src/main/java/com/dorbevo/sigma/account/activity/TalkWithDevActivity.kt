/*
 * Shows a screen for contacting the developer: it inflates the layout, checks that each required
 * child view exists, builds the view binding from those views, plays a PAG animation at the top
 * and shows the account's user ID. Clicks on the talk button, the back icon and the UID text go to
 * listener objects that each receive this activity and a numeric code. The back and UID clicks are
 * debounced to 500 ms. The animation is paused in onPause, resumed in onResume, and stopped and
 * released in onDestroy, all through the binding set in onCreate. The companion object opens the
 * WeChat customer-service chat, either directly or after a confirmation dialog whose positive
 * button receives the WeChat API.
 */
package com.dorbevo.sigma.account.activity

import app.account3.AccountManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.sellafen.slytherin.biz_common.fragment.collection.ActionClickListener
import com.sellafen.slytherin.biz_common.fragment.collection.ClickDispatcher
import com.sellafen.slytherin.biz_common.widget.SimpleDialog
import com.ixrara.slytherin.core.widget.TextViewPlus
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.ActivityTalkWithDevBinding
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlinx.coroutines.launch
import app.coroutines.MainDispatchers
import dispatch.WeChatOpenClickListener
import app.zalnoren.proto.EventType
import listeners.CancelClickListener
import app.log.AppLog
import me.simple.fwtv.FontWeightTextView
import app.oncall.reportOncall
import app.oncall.ServiceHolder
import org.libpag.PAGFile
import org.libpag.PAGView
import app.resources.LanguageManager
import app.scope.ApplicationScope
import toast.ToastUtils
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import wechat.WeChatLoginHelper
import app.widget.ClickDelegate

class TalkWithDevActivity : BaseActivity(null) {

    override fun getPageId() = "usercenter_page"

    override fun getPageName() = "usercenter_feedback_page"

    override fun getPageIndex() = 84431
    lateinit var binding: ActivityTalkWithDevBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated with no parent and is not attached here, so setContentView below
        // is what attaches it to the window.
        val view = layoutInflater.inflate(R.layout.activity_talk_with_dev, null, false)
        // 布局缺少必需的视图时抛出
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        val clToolBar = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_tool_bar)
            ?: throw missingView(R.id.cl_tool_bar)
        val desc = ViewBindings.findChildViewById<TextView>(view, R.id.desc)
            ?: throw missingView(R.id.desc)
        ViewBindings.findChildViewById<ImageView>(view, R.id.imageView)
            ?: throw missingView(R.id.imageView)
        val ivBack = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_back)
            ?: throw missingView(R.id.iv_back)
        val pagViewTop = ViewBindings.findChildViewById<PAGView>(view, R.id.pag_view_top)
            ?: throw missingView(R.id.pag_view_top)
        val talkBtn = ViewBindings.findChildViewById<FontWeightTextView>(view, R.id.talkBtn)
            ?: throw missingView(R.id.talkBtn)
        ViewBindings.findChildViewById<TextViewPlus>(view, R.id.tv_title)
            ?: throw missingView(R.id.tv_title)
        val tvUid = ViewBindings.findChildViewById<TextView>(view, R.id.tv_uid)
            ?: throw missingView(R.id.tv_uid)
        // This cast requires the layout's root to be a ConstraintLayout; any other root type
        // throws ClassCastException.
        val root = view as ConstraintLayout
        // The binding is lateinit, and onPause, onResume and onDestroy all read it, so onCreate
        // must reach this line before any of them run.
        binding = ActivityTalkWithDevBinding(root, clToolBar, desc, ivBack, pagViewTop, talkBtn, tvUid)
        setContentView(root)
        val file = PAGFile.Load(assets, "pag/pag_version_info.pag")
        binding.pagViewTop.run {
            setComposition(file)
            // libpag treats a repeat count of 0 as looping without end, so the animation keeps
            // cycling until it is paused or stopped.
            setRepeatCount(0)
        }

        // titleBar makes ImmersionBar pad the toolbar by the status bar height, so the toolbar
        // sits below the status bar.
        ImmersionBar.with(this).statusBarColor(R.color.main_black).titleBar(binding.clToolBar).init()

        // 设置UID显示
        try {
            // Any exception from the ID lookup is caught, and the label falls back to the
            // "unknown" text instead of crashing the screen.
            val userId = AccountManager.getUserId2()
            binding.tvUid.text = "UID: $userId"
            AppLog.logDebug("TalkWithDevActivity", "设置 UID 显示: $userId")
        } catch (e: Exception) {
            AppLog.logError("TalkWithDevActivity", "设置 UID 显示失败", e)
            binding.tvUid.text = "UID: 未知"
        }
        // Unlike the back icon and the UID text, the talk button is not debounced, so rapid taps
        // each reach the listener.
        binding.talkBtn.setOnClickListener(ActionClickListener(this, 2))
        // applySingleDebouncing ignores further clicks on this view that arrive within 500 ms of
        // the last accepted one.
        ClickUtils.applySingleDebouncing(binding.ivBack, 500L, ClickDispatcher(this, 4))
        ClickUtils.applySingleDebouncing(binding.tvUid, 500L, ClickDelegate(this, 3))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback is stopped before the composition is cleared, so the view is not left rendering
        // a released file.
        binding.pagViewTop.stop()
        binding.pagViewTop.setComposition(null)
    }

    override fun onPause() {
        super.onPause()
        // The isPlaying checks keep pause and play from being issued when the view is already in
        // that state.
        if (binding.pagViewTop.isPlaying) {
            binding.pagViewTop.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!binding.pagViewTop.isPlaying) {
            binding.pagViewTop.play()
        }
    }

    /**
     * As a companion object, its functions can be called without an activity instance, for example
     * from another screen.
     */
    companion object WeChatServiceHelper {

        const val initialValue = 0

        /**
         * 打开微信客服聊天
         * @param context 上下文，可能为 null
         */
        fun openWeChatService(context: Context?) {
            ServiceHolder.instance
            // The report is launched on the application-wide scope and is not awaited, so it can
            // outlive the caller and does not delay the steps below.
            ApplicationScope.instance.launch(MainDispatchers.dispatcher) { reportOncall() }
            val api = WeChatLoginHelper.getApi()

            // A null API and an uninstalled WeChat are handled the same way: only a toast is
            // shown, with no dialog and no request.
            if (api == null || !api.isWXAppInstalled) {
                ToastUtils.showText(LanguageManager.getLocalizedString(R.string.setting_wechatNotInstalled))
            } else {
                // Without a context no dialog can be built, so the chat request is sent
                // immediately and no confirmation is shown.
                if (context == null) {
                    openCustomerServiceChat(api)
                } else {
                    SimpleDialog.Builder(context).run {
                        messageColor = Color.parseColor("#8AFFFFFF")
                        message = LanguageManager.getLocalizedString(R.string.clientCommon_privacyCompliance_sigmaOpenWeChat)
                        messageSize = 12.0f
                        setNegativeButton(LanguageManager.getLocalizedString(R.string.common_cancel),CancelClickListener(0))
                        // The cancel button gets its own listener, and the open button's listener
                        // is handed the same API instance checked above.
                        setPositiveButton(LanguageManager.getLocalizedString(R.string.clientCommon_privacyCompliance_openAction),WeChatOpenClickListener(api, 1))
                        buttonPadding = 14
                        build().show()
                    }
                }
            }

        }

        /**
         * 实际打开微信客服聊天的方法
         */
        fun openCustomerServiceChat(wxApi: IWXAPI) {
            val req = WXOpenCustomerServiceChat.Req().apply {
                this.corpId="YOUR_CORP_ID"
                this.url= "https://work.weixin.qq.com/kfid/YOUR_KF_ID"
            }

            // The return value of sendReq is not checked, so the tracking event below is recorded
            // whether or not WeChat accepted the request.
            wxApi.sendReq(req)
            
            // 发送埋点 usercenter_contact_result
            TrackerFactory.getTracker().track(
                TrackEvent2.EventBuilder().apply {
                    // The page name matches the activity's, but the page index differs from the
                    // 84431 that getPageIndex returns.
                    pageIndex = 84671
                    pageName = "usercenter_feedback_page"
                    eventName = "usercenter_contact_result"
                    eventType = EventType.IMPRESSION
                }
            )
        }
    }
}
