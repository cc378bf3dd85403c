/*
 * Drives a chat input bar that switches between a text editor and a voice-input label, shows a
 * quoted-reply strip above the editor, and shows or hides the send button from page state and
 * typed text. Construction inflates the layout, restores the last mode from the default key-value
 * store and applies it through setInputMode. setInputMode flips the views, records a tracking
 * event and saves the mode back. Text changes, touches, editor actions, the send button and the
 * quote close button are handed to helper listener classes that receive the binding, this view, or
 * both.
 */
package com.dorbevo.sigma.chat.view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.AppLog
import app.chart.model.ReferMessage
import app.chat.midautumn.ChatInputEditorActionListener
import app.chat.midautumn.ChatInputTextWatcher
import clicklistener.ReferCloseClickListener
import com.blankj.utilcode.util.KeyboardUtils
import com.sellafen.slytherin.biz_common.fragment.collection.ChatInputParentTouchListener
import com.sellafen.slytherin.biz_common.fragment.collection.ChatInputTouchListener
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionClickListener2
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.databinding.ChatInputViewLayoutBinding
import com.dorbevo.sigma.chat.page.ChatViewModel
import app.storage.KeyValueStore
import textfilter.ToastLengthFilter
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType

class ChatInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Bound in init right after inflation; the property setters and setInputMode below all read
     * it.
     */
    val binding: ChatInputViewLayoutBinding
    enum class InputMode {
        Keyboard, Voice
    }
    /**
     * Host-supplied callbacks; no code in this class invokes them itself.
     */
    var chatInputActionListener: InputListener? = null
    var inputEnabled: Boolean = false

    /**
     * 输入模式, 键盘 or 语音
     */
    var inputMode: InputMode = InputMode.Keyboard
        /**
         * Outside code changes the mode only through setInputMode, which also updates views,
         * tracking and storage.
         */
        private set

    var referMessage: ReferMessage? = null
        get() = field
        set(value) {
            // Null is logged and ignored, so the previous field value and the refer strip stay as
            // they were.
            if(value == null) {
                AppLog.logInfo("Sig-View-Input", "setReferMessage: null")
                return
            }
            AppLog.logInfo("Sig-View-Input", "setReferMessage: " + value.message)
            // A quote needs the editor, so voice mode is switched to keyboard first, which also
            // records a tracking event and stores keyboard as the last mode.
            if(inputMode == InputMode.Voice) {
                setInputMode(InputMode.Keyboard)
            }
            field = value

            // An empty message clears and hides the strip. Otherwise newlines become spaces, so
            // "a\nb" shows as "a b", and the editor takes focus with the soft keyboard raised.
            if(value.isEmpty()) {
                binding.referText.text = ""
                binding.groupRefer.visibility = View.GONE
            } else {
                binding.referText.text = value.message?.replace("\n", " ")
                binding.groupRefer.visibility = View.VISIBLE
                binding.etInputContent.requestFocus()
                KeyboardUtils.showSoftInput(binding.etInputContent)
            }
        }

    var pageState: ChatViewModel.ChatState = ChatViewModel.ChatState.Normal
        get() = field
        set(value) {
            field = value
            // Normal restores the send icon and shows the button only in keyboard mode with
            // non-empty text; in voice mode nothing changes. Waiting hides the button in either
            // mode, and any other state leaves the views untouched.
            when(value) {
                ChatViewModel.ChatState.Normal -> {
                    if(inputMode == InputMode.Keyboard) {
                        binding.ivSendBtn.setImageResource(R.drawable.ic_msg_send)
                        binding.ivSendBtn.visibility = if (binding.etInputContent.text.isNotEmpty()) View.VISIBLE else View.GONE
                    }
                }
                ChatViewModel.ChatState.Waiting -> {
                    binding.ivSendBtn.visibility = View.GONE
                }

                else -> {}
            }
        }

    val pageName: String = "chat"

    /**
     * Applies a mode to the views, records a click event tagged with the mode, and persists it
     * under SigChatInputModeCache.KEY. It is also called from init, so constructing the view
     * records one event and rewrites the stored mode.
     */
    fun setInputMode(mode: InputMode) {
        inputMode = mode
        binding.ivInputSwitcher.isSelected = (mode == InputMode.Voice)
        if(inputMode == InputMode.Voice) {
            binding.tvChatVoiceInput.visibility = View.VISIBLE
            binding.etInputContent.visibility = View.GONE
            binding.groupRefer.visibility = View.GONE
            binding.ivSendBtn.visibility = View.GONE
            // Focus is dropped and the keyboard hidden because the editor is being hidden.
            binding.etInputContent.clearFocus()
            KeyboardUtils.hideSoftInput(binding.etInputContent)

            // 上报输入模式切换（2 = 语音）
            val tracker = TrackerFactory.getTracker()
            val event = TrackEvent2.Builder()
            event.eventId = 84543
            event.pageName = "tab_page_ai_qa"
            event.eventName = "appframe_mode"
            event.putParam(2, "sigai_input_button_type")
            event.eventType = EventType.CLICK
            tracker.track(event)
            KeyValueStore.getDefault().putString(SigChatInputModeCache.KEY, SigChatInputModeCache.VALUE_VOICE)
        } else {
            binding.etInputContent.clearFocus()
            binding.etInputContent.visibility = View.VISIBLE
            // The refer strip comes back only when quote text from an earlier referMessage is
            // still set; the send button only when the editor has text.
            binding.groupRefer.visibility = if(binding.referText.text.isNotEmpty()) View.VISIBLE else View.GONE
            binding.ivSendBtn.visibility = if(binding.etInputContent.text.isNotEmpty()) View.VISIBLE else View.GONE
            binding.tvChatVoiceInput.visibility = View.GONE
            // 上报输入模式切换（1 = 键盘）
            val tracker = TrackerFactory.getTracker()
            val event = TrackEvent2.Builder()
            event.eventId = 84543
            event.pageName = "tab_page_ai_qa"
            event.eventName = "appframe_mode"
            event.putParam(1, "sigai_input_button_type")
            event.eventType = EventType.CLICK
            tracker.track(event)
            KeyValueStore.getDefault().putString(SigChatInputModeCache.KEY, SigChatInputModeCache.VALUE_KEYBOARD)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_input_view_layout, this)
        binding = ChatInputViewLayoutBinding.bind(this)
        // Any stored value other than VALUE_VOICE, including a missing key, starts in keyboard
        // mode.
        val inputModeCache = KeyValueStore.getDefault().getString(SigChatInputModeCache.KEY, SigChatInputModeCache.VALUE_KEYBOARD)
        inputMode = if(inputModeCache == SigChatInputModeCache.VALUE_VOICE) InputMode.Voice else InputMode.Keyboard

        binding.ivSendBtn.setOnClickListener(CollectionClickListener2(5, this, binding))

        binding.ivInputSwitcher.isSelected = (inputMode == InputMode.Voice)
        setInputMode(inputMode)
        binding.ivInputSwitcher.setOnClickListener {
            // Each tap toggles between the two modes.
            setInputMode(if(inputMode == InputMode.Keyboard) InputMode.Voice else InputMode.Keyboard)
        }
        // Input passes through a length filter built with the formatted long-text toast string;
        // the two numbers are arguments to that string resource.
        binding.etInputContent.setFilters(arrayOf<InputFilter>(
            ToastLengthFilter(String.format(binding.etInputContent.context.getString(R.string.chat_ai_text_tool_long_toast),
        "300", "600")),))
        binding.etInputContent.addTextChangedListener(ChatInputTextWatcher(binding, this))
        binding.etInputContent.setOnTouchListener(ChatInputTouchListener(this, 1))
        binding.etInputContent.setOnEditorActionListener(ChatInputEditorActionListener(binding, this))
        binding.tvChatVoiceInput.setOnTouchListener(ChatInputParentTouchListener(this, 1))
        binding.ivCloseRefer.setOnClickListener(ReferCloseClickListener(binding, this))

    }

    /**
     * Callbacks a host supplies for voice availability, forwarded touches, and sending text with
     * an optional quote.
     */
    interface InputListener {
        fun isVoiceInputAvailable(): Boolean
        fun onTouchEvent(event: MotionEvent): Boolean
        fun onSendMessage(text: String, referMessage: ReferMessage?)
    }

    /**
     * Strings stored for the last mode; init compares only against VALUE_VOICE.
     */
    object SigChatInputModeCache {
        const val KEY = "last_input_mode"
        const val VALUE_KEYBOARD = "Keyboard"
        const val VALUE_VOICE = "Voice"
    }
}
