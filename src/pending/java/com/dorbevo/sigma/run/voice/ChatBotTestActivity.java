/*
 * Debug activity that registers itself as the listener of the shared ChatBotClient and wires each
 * button of its inflated layout to a click handler. Each listener callback is passed through
 * runOnUiThread to a runnable built from the callback's text. appendTimestampedLine stamps a line
 * with the current time and adds it through appendText to a TextView, optionally scrolling the
 * ScrollView that contains it. The client is initialised in onCreate and released in onDestroy.
 */
package com.dorbevo.sigma.run.voice;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.c_2;
import androidx.camera.core.t_2;
import androidx.core.app.ActivityCompat;

import asrcontrols.AsrToggleClickListener;

import kotlin.jvm.functions.Function1;

import chatui.AppendLineRunnable;
import chatui.InputDialogShowListener;

import clickactions.AsrResultClickListener;
import clickactions.ClearClickListener;
import clickactions.InterruptClickListener;
import clickactions.SendTextClickListener;
import clickactions.StopChatClickListener;

import com.dorbevo.sigma.run.databinding.DevkitActRtcchatbottestConfigBinding;
import com.lorvodex.xhstheme.arch.BaseActivity;

import commonlisteners.CancelClickListener;
import commonlisteners.StartChatClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import messagetasks.UserMessageRunnable;

import replytasks.BotReplyRunnable;

import ttscontrols.TtsTestClickListener;

/**
 * Test screen that wires buttons to the shared ChatBotClient and prints its callbacks. The
 * callbacks go through runOnUiThread, so they can be delivered from any thread.
 */
// Left out: older twin of com.dorbevo.sigma.voice.ui.ChatBotTestActivity (the one DebugActions opens); its binding views (sendTextButton, asrResultView...) and ChatBotClient/ttscontrols/asrcontrols helpers exist in no file.
public final class ChatBotTestActivity extends BaseActivity implements ChatBotClient.Listener {
    public static final int defaultValue;
    /**
     * Set in onCreate and null before that, so nothing may read it earlier.
     */
    public DevkitActRtcchatbottestConfigBinding binding;

    static {
        defaultValue = 0;
    }

    public final void appendText(TextView textView, String message, boolean appendNewLine, boolean autoScroll) {
        if (appendNewLine) {
            textView.append(message + "\n");
        } else {
            textView.append(message);
        }
        // Scrolling is tried only when the TextView's direct parent is a ScrollView; any other
        // parent just receives the text.
        if (autoScroll && textView.getParent() instanceof ScrollView) {
            View scrollView = (ScrollView) textView.getParent();
            // Posted to the view's queue rather than run inline, so it runs after this call has
            // returned and the text has been appended.
            scrollView.post(new c_2(scrollView, 18));
        }
    }

    public final void showInputDialog(String title, Function1 block) {
        EditText editText = new EditText(this);
        editText.setHint("\u8bf7\u8f93\u5165\u6587\u672c");
        // The positive button gets a null listener here; the dialog, the edit text and the block
        // are all handed to InputDialogShowListener instead.
        final AlertDialog create = new AlertDialog.Builder(this).setTitle(title).setView(editText).setPositiveButton("\u786e\u5b9a", null).setNegativeButton("\u53d6\u6d88", CancelClickListener.INSTANCE).create();
        // Set before show() so that the listener is already registered when the show event fires.
        create.setOnShowListener(new InputDialogShowListener(create, editText, block, 1));
        create.show();
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DevkitActRtcchatbottestConfigBinding inflated = DevkitActRtcchatbottestConfigBinding.inflate(getLayoutInflater());
        this.binding = inflated;
        setContentView(inflated.root);
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
        // The application context is passed in, while the activity itself is registered as the
        // listener that receives the show callbacks.
        ChatBotClient.INSTANCE.init(getApplicationContext(), this);
        this.binding.sendTextButton.setOnClickListener(SendTextClickListener.INSTANCE);
        this.binding.startChatButton.setOnClickListener(StartChatClickListener.INSTANCE);
        this.binding.stopChatButton.setOnClickListener(StopChatClickListener.INSTANCE);
        this.binding.asrToggleButton.setOnClickListener(new AsrToggleClickListener(this, 20));
        this.binding.asrResultView.setOnClickListener(AsrResultClickListener.INSTANCE);
        this.binding.ttsTestButton.setOnClickListener(new TtsTestClickListener(this, 14));
        this.binding.interruptButton.setOnClickListener(InterruptClickListener.INSTANCE);
        this.binding.clearButton.setOnClickListener(ClearClickListener.INSTANCE);
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        // Releases the shared client that onCreate initialised; a new instance of this screen
        // initialises it again.
        ChatBotClient.INSTANCE.release();
    }

    @Override // ChatBotClient.Listener
    public final void showBotReply(String reply) {
        // runOnUiThread runs the task at once when already on the main thread and posts it
        // otherwise. This runnable receives only the reply, not the activity.
        runOnUiThread(new BotReplyRunnable(reply, 0));
    }

    @Override // ChatBotClient.Listener
    public final void showStatus(String status) {
        runOnUiThread(new t_2(this, status, 9));
    }

    @Override // ChatBotClient.Listener
    public final void showUserMessage(String message) {
        runOnUiThread(new UserMessageRunnable(this, message, 6));
    }

    // Prefixes the line with the current time; off the main thread the append is posted to it.
    public static void appendTimestampedLine(ChatBotTestActivity activity, TextView textView, String message) {
        // A new SimpleDateFormat is built on each call because instances are not thread-safe and
        // this method can run on any thread. At 09:05:07, the message hi becomes [09:05:07] hi.
        String line = "[" + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()) + "] " + message;
        // A thread without a looper gets null here, so it also takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            activity.appendText(textView, line, true, true);
        } else {
            // The TextView may only be touched on the main thread, so the finished line is posted
            // there.
            new Handler(Looper.getMainLooper()).post(new AppendLineRunnable(activity, textView, line, true, 1));
        }
    }
}
