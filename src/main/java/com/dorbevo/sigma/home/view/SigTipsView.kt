/*
 * Shows a SIG entry made of an avatar, an optional push text line, a settings icon and a voice
 * setting tooltip, and reports one impression for the content shown. chatPushVisible and
 * reportImpression both read the shared sigTips field, so sigTips should be set before the switch
 * is toggled. reset() clears sigTips and lets the impression fire again. show() and hide() share a
 * main-thread Handler timer and a single stored dismiss callback, which hide(true) consumes once.
 */
package com.dorbevo.sigma.home.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.sellafen.slytherin.biz_common.fragment.collection.ViewClickDispatcher
import com.dorbevo.sigma.run.databinding.SigTipsViewLayoutBinding
import app.log.AppLog
import app.zalnoren.proto.EventType
import app.school.dto.SigTipsResponse
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

class SigTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    // ViewBinding
    @JvmField val binding: SigTipsViewLayoutBinding

    // 停留冒泡的自动消失通道
    private val mainHandler = Handler(Looper.getMainLooper())


    /**
     * Runs on the main looper three seconds after show() and hides through hide(true), so the
     * stored onDismiss also runs when the tooltip hides by itself.
     */
    private val dismissRunnable = Runnable { hide(true) }

    // 本组件当前展示的 SIG 推送内容实体
    @JvmField var sigTips: SigTipsResponse? = null

    // 本次冒泡曝光是否已上报，避免重复上报
    private var impressionReported = false

    // 冒泡消失后的回调
    private var dismissCallback: (() -> Unit)? = null


    val content: String?
        get() = sigTips?.content


    val link: String?
        get() = sigTips?.link

    /**
     * 头像推送开关：控制头像与推送文案的显示。
     */
    var chatPushVisible: Boolean = true
        set(visible) {
            field = visible
            // INVISIBLE rather than GONE keeps the avatar's layout space when the switch is off.
            binding.ivSigAvatar.visibility =
                if (visible) View.VISIBLE else View.INVISIBLE
            // The push text is visible only when the switch is on and the content has non-blank
            // text; for example, content "  " gives GONE. Only visibility changes here, and the
            // text itself is not set.
            val text = if (visible) sigTips?.content else null
            binding.tvSigPushText.visibility =
                if (visible && text != null && !text.isBlank()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // Turning the switch on can be what makes the avatar visible, so the impression check
            // runs again here; it still reports at most once until reset().
            reportImpression()
        }

    /** 外部注入的设置按钮点击处理。 */
    var settingsClickListener: View.OnClickListener? = null
        private set

    fun setOnSettingsClickListener(listener: View.OnClickListener?) {
        settingsClickListener = listener
    }

    init {
        binding = SigTipsViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        // Clicks on the settings icon are routed through a ViewClickDispatcher that has this view
        // as its source.
        binding.ivSettings.setOnClickListener(ViewClickDispatcher(this, 14))
    }

    /**
     * Shows the voice setting tooltip for three seconds; [onDismiss] runs when it hides by itself
     * or through hide(true). A tooltip already showing keeps its callback and timer.
     */
    fun show(onDismiss: (() -> Unit)?) {
        // The early return keeps the first caller's onDismiss and the running timer, so a second
        // show() does not extend the three seconds.
        if (binding.llVoiceTooltip.visibility == View.VISIBLE) return
        dismissCallback = onDismiss
        binding.llVoiceTooltip.visibility = View.VISIBLE
        // Removing any queued runnable first keeps a single pending timer.
        mainHandler.removeCallbacks(dismissRunnable)
        mainHandler.postDelayed(dismissRunnable, 3000L)
        AppLog.logInfo("SigTipsView", "\u8bed\u97f3\u8bbe\u7f6e\u5f15\u5bfc\u6c14\u6ce1\u5df2\u5c55\u793a\uff0c\u5c06\u5728 3 \u79d2\u540e\u81ea\u52a8\u9690\u85cf")
    }

    /**
     * 主动收起气泡：取消定时器、隐藏内容，可选触发消失回调。
     */
    fun hide(consumeDismiss: Boolean) {
        // The timer is cancelled before the visibility check, so a queued auto-dismiss is dropped
        // even when the tooltip is already hidden.
        mainHandler.removeCallbacks(dismissRunnable)
        if (binding.llVoiceTooltip.visibility != View.VISIBLE) return
        binding.llVoiceTooltip.visibility = View.GONE
        if (consumeDismiss) {
            // The callback is cleared before it runs, so it fires at most once, and a show()
            // called from inside it keeps its new callback.
            val cb = dismissCallback
            dismissCallback = null
            cb?.invoke()
        }
        AppLog.logInfo("SigTipsView", "语音设置引导气泡已隐藏 consumeDismiss=$consumeDismiss")
    }

    /**
     * 曝光埋点：视图可见、头像可见且已有推送内容时只上报一次 IMPRESSION。
     */
    fun reportImpression() {
        // Every guard must pass: not yet reported, sigTips set, this view's own visibility VISIBLE
        // (ancestors are not checked), and the avatar VISIBLE, which chatPushVisible controls.
        if (impressionReported) return
        val tips = sigTips ?: return
        if (visibility != VISIBLE) return
        if (binding.ivSigAvatar.visibility != View.VISIBLE) return
        if (!impressionReported) {
            impressionReported = true
            val tracker = TrackerFactory.getTracker()
            tracker.track(
                TrackEvent2.EventBuilder().apply {
                    eventId = 92345
                    eventType = EventType.IMPRESSION
                    eventName = "appframe_sig_entrance_view"
                    // A null content is sent as an empty string.
                    put("content", tips.content ?: "")
                }
            )
            AppLog.logDebug("SigTipsView", "首次曝光埋点已上报")
        }
    }

    /**
     * Clears the content and the reported flag so that the next reportImpression() can fire again;
     * the avatar, the settings icon and the tooltip are left as they are.
     */
    fun reset() {
        sigTips = null
        binding.tvSigPushText.visibility = View.GONE
        binding.tvSigPushText.text = ""
        impressionReported = false
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This callback also fires when an ancestor changes visibility; only this view itself
        // turning VISIBLE triggers the impression check.
        if (changedView == this && visibility == VISIBLE) {
            reportImpression()
        }
    }

    fun setVoiceSettingVisible(visible: Boolean) {
        // 语音设置入口独立开关，不受 chatPushVisible 影响
        binding.ivSettings.visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
        // Hiding the settings entry also hides its tooltip, without running onDismiss.
        if (!visible) {
            hide(consumeDismiss = false)
        }
    }
}
