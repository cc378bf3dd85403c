/*
 * Builds the chat input bar, which switches between a text field and a voice-input label. The
 * constructor inflates the layout, binds its views, restores the last input mode from ChatStore
 * and attaches listeners to the send button, mode switcher, text field, voice label and
 * refer-close icon. setInputMode, setReferMessage and setPageState then decide which of those
 * views show, sharing the binding, inputMode and pageState fields. Each mode change is also
 * tracked and saved under last_input_mode, so the next instance starts in it. A host registers an
 * InputActionListener for send and touch callbacks.
 */
package com.dorbevo.sigma.chat.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.x_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import app.zalnoren.proto.EventType;

import chatdata.ChatStore;

import closelistener.CloseReferClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dorbevo.sigma.chat.R;
import com.dorbevo.sigma.chat.databinding.ChatInputViewLayoutBinding;
import com.dorbevo.sigma.chat.page.ChatViewModel;

import app.util3.ObjectUtils;

import inputfilter.LengthFilter;

import inputlistener.EditorActionListener;
import inputlistener.InputTextWatcher;
import inputlistener.VoiceTouchListener;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.text.StringsKt;

import logging.Logger;

import me.simple.fwtv.FontWeightTextView;

import message.ReferMessage;

import sendlistener.SendClickListener;

import togglelistener.ToggleInputClickListener;

import app.tracking.TrackEvent;
import app.tracking.Tracker;
import app.tracking.TrackerManager;

public final class ChatInputView extends ConstraintLayout {
    /**
     * Set by setReferMessage for any non-null message, hidden or not; a null argument leaves the
     * previous value in place.
     */
    public ReferMessage referMessage;
    /**
     * Mirrors the mode last applied by setInputMode; setReferMessage and setPageState read it to
     * decide what to show.
     */
    public InputMode inputMode;
    /**
     * Starts as Normal; setPageState replaces it.
     */
    public ChatViewModel.PageState pageState;
    public InputActionListener inputActionListener;
    public final ChatInputViewLayoutBinding binding;

    /**
     * Callback supplied by the host through setChatInputActionListener; only one is held, and a
     * later call replaces it.
     */
    public interface InputActionListener {
        void onSend(String inputText, ReferMessage rm);

        boolean onInputTouch(MotionEvent event);
    }

    public enum InputMode {
        Keyboard,
        Voice
    }

    public ChatInputView(Context context) {
        this(context, null);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the parent attaches the layout's children directly under this
        // ConstraintLayout, which is why each lookup below searches this view.
        LayoutInflater.from(context).inflate(R.layout.chat_input_view_layout, this);
        // id is reassigned before each lookup, so when a lookup returns null the code falls
        // through to the throw with id still naming the view that was not found.
        int id = R.id.et_input_content;
        View rootView = this;
        EditText etInputContent = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (etInputContent != null) {
            id = R.id.group_refer;
            Group groupRefer = (Group) ViewBindings.findChildViewById(rootView, id);
            if (groupRefer != null) {
                id = R.id.input_content;
                FrameLayout inputContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (inputContent != null) {
                    id = R.id.input_keyboard_layout;
                    ConstraintLayout inputKeyboardLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (inputKeyboardLayout != null) {
                        id = R.id.iv_close_refer;
                        ImageView ivCloseRefer = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivCloseRefer != null) {
                            id = R.id.iv_input_switcher;
                            ImageView ivInputSwitcher = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (ivInputSwitcher != null) {
                                id = R.id.iv_send_btn;
                                ImageView ivSendBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (ivSendBtn != null) {
                                    id = R.id.line_divider;
                                    View lineDivider = ViewBindings.findChildViewById(rootView, id);
                                    if (lineDivider != null) {
                                        id = R.id.refer_dot;
                                        View referDot = ViewBindings.findChildViewById(rootView, id);
                                        if (referDot != null) {
                                            id = R.id.refer_text;
                                            FontWeightTextView referText = (FontWeightTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (referText != null) {
                                                id = R.id.tv_chat_voice_input;
                                                FontWeightTextView tvChatVoiceInput = (FontWeightTextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvChatVoiceInput != null) {
                                                    ChatInputViewLayoutBinding binding = new ChatInputViewLayoutBinding(this, etInputContent, groupRefer, inputContent,
                                                        ivCloseRefer, ivInputSwitcher, ivSendBtn, lineDivider, referDot, referText, tvChatVoiceInput);
                                                    this.binding = binding;
                                                    // Only a stored value exactly equal to "Voice"
                                                    // restores voice mode; a missing key defaults to
                                                    // "Keyboard", and any other string also yields
                                                    // Keyboard.
                                                    this.inputMode = ObjectUtils.equal(ChatStore.getStorage().getString("last_input_mode", InputMode.Keyboard.name()),
                                                        InputMode.Voice.name()) ? InputMode.Voice : InputMode.Keyboard;
                                                    this.pageState = ChatViewModel.PageState.Normal;
                                                    binding.ivSendBtn.setOnClickListener(new SendClickListener(this, binding, 4));
                                                    binding.ivInputSwitcher.setSelected(this.inputMode == InputMode.Voice);
                                                    // Runs the full mode switch once at startup so
                                                    // visibility matches the restored mode; like every
                                                    // call, it also sends a tracking event and rewrites
                                                    // last_input_mode.
                                                    setInputMode(this.inputMode);
                                                    binding.ivInputSwitcher.setOnClickListener(new ToggleInputClickListener(this, 12));
                                                    // The filter receives a toast message formatted from
                                                    // chat_ai_text_tool_long_toast with the two
                                                    // arguments "300" and "600"; copying a two-element
                                                    // array to length 2 just yields an equal array for
                                                    // the varargs call.
                                                    etInputContent.setFilters(new InputFilter[]{new LengthFilter(String.format(etInputContent.getContext()
                                                        .getString(R.string.chat_ai_text_tool_long_toast), Arrays.copyOf(new Object[]{"300", "600"}, 2)))});
                                                    etInputContent.addTextChangedListener(new InputTextWatcher(this, binding));
                                                    etInputContent.setOnEditorActionListener(new EditorActionListener(binding, this));
                                                    tvChatVoiceInput.setOnTouchListener(new VoiceTouchListener(this, 0));
                                                    ivCloseRefer.setOnClickListener(new CloseReferClickListener(binding, this, 5));
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if iv_send_btn is absent the chain stops at that check, id is still
        // R.id.iv_send_btn, and the exception message ends with that view's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public final void setChatInputActionListener(InputActionListener listener) {
        this.inputActionListener = listener;
    }

    /**
     * Applies a mode to the views, tracks it and persists it. Voice mode hides the text field,
     * refer row and send button; keyboard mode shows the text field and brings back the refer row
     * and send button only when they have content. Passing the current mode again repeats all of
     * this, including the tracking event.
     */
    public final void setInputMode(InputMode mode) {
        this.inputMode = mode;
        this.binding.ivInputSwitcher.setSelected(mode == InputMode.Voice);
        if (mode == InputMode.Voice) {
            this.binding.tvChatVoiceInput.setVisibility(View.VISIBLE);
            this.binding.etInputContent.setVisibility(View.GONE);
            this.binding.groupRefer.setVisibility(View.GONE);
            this.binding.ivSendBtn.setVisibility(View.GONE);
            // Focus is cleared and the keyboard hidden so the soft keyboard does not stay open
            // over the hidden text field.
            this.binding.etInputContent.clearFocus();
            KeyboardUtils.hideSoftInput(this.binding.etInputContent);

            Tracker tracker = TrackerManager.getInstance();
            HashMap hashMap = new HashMap();
            // The tracked value is the enum position plus one: Keyboard (ordinal 0) sends "1" and
            // Voice (ordinal 1) sends "2".
            hashMap.put("sigai_input_button_type", String.valueOf(InputMode.Voice.ordinal() + 1));
            EventType payload = EventType.CLICK;
            // The event is built and sent while holding the shared tracker's monitor, so other
            // track calls made under the same lock cannot interleave with this one.
            synchronized (tracker) {
                TrackEvent.Platform platform = TrackEvent.Platform.NATIVE;
                TrackEvent event = new TrackEvent();
                event.platform = platform;
                event.eventId = 84543;
                event.pageName = "tab_page_ai_qa";
                event.scene = "appframe_mode";
                event.eventType = payload;
                event.params = hashMap;
                tracker.track(event);
            }

            // Saved after the views change, so a new ChatInputView reads it in its constructor and
            // starts in voice mode.
            ChatStore.getStorage().putString("last_input_mode", InputMode.Voice.name());
        } else {

            this.binding.etInputContent.clearFocus();
            this.binding.etInputContent.setVisibility(View.VISIBLE);
            Group groupRefer = this.binding.groupRefer;
            boolean z = false;
            // The refer row comes back only if referText still holds text, such as text set by an
            // earlier setReferMessage; an empty label keeps it GONE.
            if (this.binding.referText.getText().length() > 0) {
                z = true;
            }
            groupRefer.setVisibility(z ? View.VISIBLE : View.GONE);

            ImageView ivSendBtn = this.binding.ivSendBtn;
            boolean hasInput = false;
            // Send shows only for non-empty input: an empty field keeps it GONE, while a single
            // character makes it VISIBLE.
            if (this.binding.etInputContent.getText().length() > 0) {
                hasInput = true;
            }
            ivSendBtn.setVisibility(hasInput ? View.VISIBLE : View.GONE);

            this.binding.tvChatVoiceInput.setVisibility(View.GONE);

            Tracker tracker = TrackerManager.getInstance();
            HashMap hashMap = new HashMap();
            hashMap.put("sigai_input_button_type", String.valueOf(InputMode.Keyboard.ordinal() + 1));
            EventType payload = EventType.CLICK;
            synchronized (tracker) {
                TrackEvent.Platform platform = TrackEvent.Platform.NATIVE;
                TrackEvent event = new TrackEvent();
                event.platform = platform;
                event.eventId = 84543;
                event.pageName = "tab_page_ai_qa";
                event.scene = "appframe_mode";
                event.eventType = payload;
                event.params = hashMap;
                tracker.track(event);
            }

            ChatStore.getStorage().putString("last_input_mode", InputMode.Keyboard.name());
        }
    }

    /**
     * Attaches a quoted message above the input. Null is only logged and leaves the current refer
     * untouched. A visible refer forces keyboard mode, shows the refer row and opens the keyboard,
     * while a hidden one is stored but keeps the row GONE.
     */
    public final void setReferMessage(ReferMessage referMessage) {
        if (referMessage == null) {
            Logger.log("Sig-View-Input", "setReferMessage: null");
            return;
        }

        x_2.b("setReferMessage: ", referMessage.getContent(), "Sig-View-Input");

        // Switching first makes the text field visible; the switch also records a keyboard-mode
        // tracking event and saves Keyboard as the last mode.
        if (this.inputMode == InputMode.Voice) {
            setInputMode(InputMode.Keyboard);
        }

        ChatInputViewLayoutBinding binding = this.binding;
        this.referMessage = referMessage;
        // Hidden refers are still stored in referMessage, so they remain available to code reading
        // that field even though nothing is shown.
        if (referMessage.isHidden()) {
            binding.groupRefer.setVisibility(View.GONE);
        } else {
            FontWeightTextView tvChatInputRefer = binding.referText;
            String str = referMessage.getContent();
            // Newlines become spaces so the refer reads as one line, e.g. content of two lines is
            // shown as both lines joined by a single space; null content clears the label.
            tvChatInputRefer.setText(str != null ? StringsKt.replace(str, "\n", " ", false) : null);

            binding.groupRefer.setVisibility(View.VISIBLE);

            // Focus and the soft keyboard are requested so typing can start right after a refer is
            // set.
            binding.etInputContent.requestFocus();
            KeyboardUtils.showSoftInput(binding.etInputContent);
        }
    }

    /**
     * Normal shows the send icon for non-empty keyboard input and changes nothing in voice mode.
     * Waiting hides the button in either mode, and any other state leaves it as it is.
     */
    public final void setPageState(ChatViewModel.PageState mode) {
        this.pageState = mode;
        switch (mode) {
            case Normal:
                if (this.inputMode == InputMode.Keyboard) {
                    this.binding.ivSendBtn.setImageResource(R.drawable.ic_msg_send);
                    // Visibility follows the same non-empty-text rule that keyboard mode uses in
                    // setInputMode.
                    this.binding.ivSendBtn.setVisibility(this.binding.etInputContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
                }
                break;

            case Waiting:
                this.binding.ivSendBtn.setVisibility(View.GONE);
                break;
        }
    }
}
