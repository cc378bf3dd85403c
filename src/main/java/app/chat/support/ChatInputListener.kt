/*
 * Handles a chat fragment's input view callbacks: voice touches, a phone-bind check before voice
 * input, and sending typed text. A touch first checks the microphone permission. When it is
 * granted, a voice touch action runs. When it is denied, the code either requests the permission
 * for the first time or shows a two-button dialog and passes the user's choice to a listener. The
 * phone-bind check reads config and account state and may hand control to a PhoneBindHandler
 * dialog.
 */
package app.chat.support

import android.Manifest
import android.content.pm.PackageManager
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import app.account3.AccountManager
import app.account3.ChatType
import app.account3.IndexedSupplier
import app.account3.PhoneBindHandler
import app.chart.model.ReferMessage
import app.config4.ConfigSyncManager
import app.dispatch3.AudioPlayer
import app.log.AppLog
import app.permission2.PermissionUtils
import app.resources.LanguageManager
import app.response.LazyValueProvider
import app.storage.KeyValueStore
import com.sellafen.slytherin.biz_common.dialog.CommonDoubleButtonDialog
import com.hjq.toast.Toaster
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.databinding.FragmentChatLayoutBinding
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.chat.view.ChatInputView
import com.lorvodex.spi.service.ServiceLoader
import kotlin.jvm.internal.Ref

/**
 * 输入监听
 */
class ChatInputListener(val binding: FragmentChatLayoutBinding, val fragment: ChatFragment) :
    ChatInputView.InputListener {

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // This holder is shared with the voice action, and its value is what the method returns.
        // The action only runs on the granted branch; on every other branch the holder keeps its
        // initial false.
        val result = Ref.BooleanRef()
        val voiceRunnable = VoiceTouchAction(fragment, result, binding, event)


        val context = fragment.requireContext()
        // Only the granted and denied codes are handled directly; any other result code falls
        // through to an error toast.
        when (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)) {
            PackageManager.PERMISSION_GRANTED ->
                voiceRunnable.invoke()// 已授权
            PackageManager.PERMISSION_DENIED -> {
                // The stored flag separates a first denial from a repeated one. With no stored
                // value it reads false, so the system permission request is made.
                val voiceValue = KeyValueStore.getDefault().getBoolean("has_request_permission", false)

                if (!voiceValue) {
                    // 首次申请
                    PermissionUtils.requestPermissions(fragment, arrayOf(Manifest.permission.RECORD_AUDIO), (LazyValueProvider(8) as () -> Unit),
                        null, fragment.getString(R.string.permission_declaration), fragment.getString(R.string.permission_microphoneDesc))
                } else {
                    // 禁用
                    val fragments = fragment.childFragmentManager
                    val title = fragment.getString(R.string.aiChat_enableMic)
                    val content = fragment.getString(R.string.aiChat_permissionDeny)
                    val confirmText = fragment.getString(R.string.common_goEnable)
                    val confirmListener = AudioPlayer(context, 7)
                    // The launcher drops a dialog still attached under its tag before showing
                    // the new one, so stale dialogs do not pile up.
                    CommonDoubleButtonDialog.Launcher.show(fragments, title, content, null, confirmText) { confirmed ->
                        confirmListener.invoke(confirmed)
                    }
                }
            }
            else ->
                Toaster.showShort(fragment.getString(R.string.chat_ai_request_permission_error))
        }
        // Returns whatever the voice action left in the shared holder, which is false when the
        // action never ran.
        return result.element
    }

    // Returns true when the input is intercepted to show the phone bind dialog
    override fun isVoiceInputAvailable(): Boolean {
        var intercepted = false
        // The check runs only when this config switch is on.
        if (ConfigSyncManager.isSigChatBindPhoneEnabled()) {
            // Binding is needed only for a logged-in user with user info. A missing binding record
            // counts the same as a record without a phone, so both need binding.
            val needBind = if (AccountManager.getUserInfo() != null && AccountManager.isLoggedIn()) {
                val bindingInfo = AccountManager.getUserInfo()?.accountBindingInfo
                !(bindingInfo != null && bindingInfo.hasPhone())
            } else {
                false
            }
            if (needBind) {
                val activity = fragment.activity
                // Without an attached activity, or without a registered PhoneBindHandler, no
                // dialog is shown and the method returns false.
                if (activity != null) {
                    val service = ServiceLoader.with(PhoneBindHandler::class.java).service
                    if (service == null) {
                        AppLog.logError(fragment.logTag(), "interceptForPhoneBind: IPhoneBindGuard impl not found")
                    } else {
                        AppLog.logInfo(fragment.logTag(), "input clicked but phone not bound, show bind dialog")
                        val unbindText = LanguageManager.getLocalizedString(R.string.aiChat_unbindPhone)
                        // When the dialog's completion callback runs, the fragment's voice input
                        // state is toggled.
                        service.showPhoneBindDialog(activity, ChatType.SIG_CHAT, unbindText, (IndexedSupplier(0) as () -> Unit)) {
                            fragment.toggleVoiceInputState()
                        }
                        intercepted = true
                    }
                }
            }
        }
        return intercepted
    }

    override fun onSendMessage(text: String, referMessage: ReferMessage?) {
        // Typed text is tagged with the keyboard_input source and sent through the fragment's
        // shared send path.
        ChatFragment.sendMessage(fragment, text, source = "keyboard_input", referMessage = referMessage)
    }
}
