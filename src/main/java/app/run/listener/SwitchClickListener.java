/*
 * One listener class serves two unrelated buttons. The kind chosen at construction fixes what
 * first, second and third must hold, and each branch casts them accordingly. Passing objects of
 * other types makes the casts fail with a ClassCastException on click.
 */
package app.run.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorbevo.sigma.databinding.DialogShareKeyYugansportActivityBinding;
import com.dorbevo.sigma.run.activity.ChatBotTestActivity;
import com.dorbevo.sigma.sharekey.ShareKeyYuganSportDialogFragment;
import com.lorvodex.library.videoedit.chatbot.IXavChatBotClient;

import java.util.LinkedHashMap;
import java.util.Map;

import app.zalnoren.proto.EventType;
import app.sharekey.AnalyticsReporter;
import app.sharekey.DeferredActionHolder;
import app.sharekey.ShareKeyDestination;
import app.sharekey.ShareKeyLinkParser;

import kotlin.text.StringsKt;

/**
 * kind 为 0 时发送聊天文本；其它情况处理分享弹窗的点击上报。
 */

public final class SwitchClickListener implements View.OnClickListener {
    /**
     * 0 selects the chat-text branch; any other value selects the share popup branch.
     */
    public final int kind;
    /**
     * For kind 0 these hold the EditText, the ChatBotTestActivity and the AlertDialog in that
     * order. For other kinds they hold the dialog fragment, its binding and its argument Bundle.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public SwitchClickListener(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                EditText inputField = (EditText) first;
                ChatBotTestActivity activity = (ChatBotTestActivity) second;
                Dialog dialog = (AlertDialog) third;
                // Trimming makes whitespace-only input count as empty.
                String content = StringsKt.trim((CharSequence) inputField.getText().toString()).toString();
                if (content.length() > 0) {
                    IXavChatBotClient client = activity.chatBotClient;
                    if (client != null) {
                        client.chatWithText(content);
                    }
                    // The dialog closes even when no client exists and nothing was sent.
                    dialog.dismiss();
                } else {
                    // Empty input shows an error and leaves the dialog open.
                    inputField.setError("请输入内容");
                }
                return;
            }
            default: {
                ShareKeyYuganSportDialogFragment fragment = (ShareKeyYuganSportDialogFragment) first;
                DialogShareKeyYugansportActivityBinding binding = (DialogShareKeyYugansportActivityBinding) second;
                Bundle args = (Bundle) third;
                // The flag is set before any other work, so a repeated tap does nothing. Disabling
                // the button below adds a visible guard as well.
                if (!fragment.dismissHandled) {
                    fragment.dismissHandled = true;
                    binding.yugansportPrimary.setEnabled(false);
                    // The parsed parameters gain a report time and are copied into a
                    // LinkedHashMap, so adding popup_action leaves the returned map untouched and
                    // keeps insertion order.
                    Map params = AnalyticsReporter.withReportTime(fragment.parseTrackParams(args));
                    Map clickParams = new LinkedHashMap<>(params);
                    clickParams.put("popup_action", "1");
                    // The event id, name and CLICK type are fixed for this popup action.
                    AnalyticsReporter.reportEvent(116487, "sigma_route_share_sigma_route_share_backpopup_click", EventType.CLICK, clickParams);
                    String occurrenceId = args.getString("occurrence_id");
                    ShareKeyDestination destination = ShareKeyLinkParser.parse(args.getString("destination_type"), args.getString("destination_id"));
                    // A pending primary action is stored only when both the occurrence id and a
                    // parsed destination exist. Otherwise the fragment just dismisses with nothing
                    // pending.
                    if (destination != null && occurrenceId != null) {
                        DeferredActionHolder holder = fragment.getPendingResults();
                        holder.pending = new DeferredActionHolder.DeferredPrimaryAction(occurrenceId, destination);
                    }
                    fragment.dismiss();
                }
                return;
            }
        }
    }
}
