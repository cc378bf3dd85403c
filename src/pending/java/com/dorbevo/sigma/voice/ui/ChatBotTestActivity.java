/*
 * Provides a test screen for a chat-bot voice manager. onCreate inflates the layout, asks for
 * storage and microphone permissions, registers the activity as the callback of the shared
 * ChatBotManager instance and ties each button to one manager call; the text-chat and speak
 * buttons first collect input through a dialog. Manager callbacks are moved to the UI thread,
 * where status and message text is appended with a timestamp to two log views, while raw log lines
 * go to Logcat. onDestroy releases the manager that onCreate initialised.
 */
package com.dorbevo.sigma.voice.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import chatbot.ChatBotManager;

import com.dorbevo.sigma.run.databinding.DevkitActRtcchatbottestConfigBinding;
import com.lorvodex.xhstheme.arch.BaseActivity;

import kotlin.jvm.functions.Function1;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ChatBotTestActivity extends BaseActivity implements ChatBotManager.Callback {

    public DevkitActRtcchatbottestConfigBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceStatefu) {
        super.onCreate(savedInstanceStatefu);

        binding = DevkitActRtcchatbottestConfigBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Request storage and audio permissions
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 1);

        // Initialize the chat bot manager
        ChatBotManager.INSTANCE.init(getApplicationContext(), this);


        binding.btnGetVoice.setOnClickListener(v -> {
            ChatBotManager.INSTANCE.getVoice();

        });

        binding.btnCreateBot.setOnClickListener(v -> {
            ChatBotManager.INSTANCE.createBot();
        });

        binding.btnInterruptBot.setOnClickListener(v -> {
            ChatBotManager.INSTANCE.interruptBot();
        });

        // The dialog hands this lambda the trimmed, non-empty input, and the lambda returns null
        // because Function1 requires a return value.
        binding.btnTextChat.setOnClickListener(v -> showInputDialog("输入对话内容",
                text -> {
                    ChatBotManager.INSTANCE.sendText((String) text);
                    return null;
                }));

        binding.btnStopPlay.setOnClickListener(v -> ChatBotManager.INSTANCE.stopPlay());

        binding.btnTtsTest.setOnClickListener(v -> showInputDialog("输入测试文本",
                text -> {
                    ChatBotManager.INSTANCE.speak((String) text);
                    return null;
                }));

        // The start and stop record buttons pass the application context, which outlives this
        // activity.
        binding.btnStartRecord.setOnClickListener(v -> ChatBotManager.INSTANCE.startRecord(v.getContext().getApplicationContext()));
        binding.btnStopRecord.setOnClickListener(v -> ChatBotManager.INSTANCE.stopRecord(v.getContext().getApplicationContext()));

    }

    /**
     * 日志方法：自动处理线程 + 自动格式化时间 + 自动换行
     */
    public static void log(ChatBotTestActivity activity, TextView logTv, String message) {
        // 1. 自动获取格式化时间
        String timeStr = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());

        // 2. 拼接完整日志内容
        String logMsg = "[" + timeStr + "] " + message;

        // 3. 安全执行 UI 更新（保证在主线程）
        if (Looper.myLooper() == Looper.getMainLooper()) {
            activity.appendText(logTv, logMsg, true, true);
        } else {
            // Off the main thread, the append is posted to a main-looper Handler because TextView
            // changes must run on the UI thread. The callbacks below already switch to that
            // thread, so for them the direct branch runs.
            new Handler(Looper.getMainLooper()).post(() -> activity.appendText(logTv, logMsg, true, true));
        }
    }

    /**
     * 追加方法：自动换行 + 自动滚动
     */
    public final void appendText(TextView tv, String text, boolean newline, boolean autoScroll) {
        // 自动换行逻辑
        if (newline) {
            tv.append(text + "\n");
        } else {
            tv.append(text);
        }

        // 自动滚动到底部
        if (autoScroll && tv.getParent() instanceof ScrollView) {
            ScrollView parent = (ScrollView) tv.getParent();
            // The scroll is posted so that it runs after the TextView has laid out the appended
            // line; scrolling at once could stop short of the new last line.
            parent.post(() -> parent.fullScroll(ScrollView.FOCUS_DOWN));
        }
    }

    /**
     * 输入弹窗：文本框 + 确定/取消按钮
     * @param title 弹窗标题
     * @param onConfirm 点击确定后的回调（获取用户输入的内容）
     */
    public final void showInputDialog(String title, Function1 onConfirm) {
        // 1. 创建弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);

        // 2. 创建输入框
        EditText inputEdit = new EditText(this);
        inputEdit.setHint("请输入文本");
        builder.setView(inputEdit);

        // 3. 添加「确定」按钮（暂时设为空，后面重写逻辑）
        builder.setPositiveButton("确定", null);

        // 4. 添加「取消」按钮
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());

        // 5. 显示弹窗并重写确定按钮的逻辑
        AlertDialog dialog = builder.create();
        // The positive button gets its real listener only here, because getButton returns it only
        // once the dialog is shown. Setting the listener directly replaces the default
        // auto-dismiss, so invalid input leaves the dialog open.
        dialog.setOnShowListener(dialogInterface -> {
            // 定位「确定」按钮
            Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveBtn.setOnClickListener(view -> {
                // Input made only of whitespace counts as empty, so nothing is sent and the dialog
                // stays up.
                Editable edit = inputEdit.getText();
                // 判断文本框不为空 才执行逻辑
                if (edit != null && !edit.toString().trim().isEmpty()) {
                    // 执行传入的回调逻辑
                    onConfirm.invoke(inputEdit.getText().toString().trim());
                    dialog.dismiss(); // 关闭弹窗
                }
            });
        });

        dialog.show();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ChatBotManager.INSTANCE.release();
    }

    @Override
    public final void onStatusChanged(String message) {
        // Status updates go to tvLog and bot messages go to tvOutputLog, each time-stamped by log.
        runOnUiThread(() -> log(ChatBotTestActivity.this, binding.tvLog, message));
    }

    @Override
    public final void onLogReceived(String message) {
        // Raw log lines go only to Logcat, at error level under a fixed tag, and never to a view.
        runOnUiThread(() -> Log.e("Byted#RTCChatBotTestActivity", message));
    }

    @Override
    public final void onMessageReceived(String message) {
        runOnUiThread(() -> log(ChatBotTestActivity.this, binding.tvOutputLog, message));
    }
}
