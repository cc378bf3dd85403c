/*
 * Receives long-link messages and sorts each one into either a realtime broadcast for VoiceManager
 * or a chat bot event. Each non-null body is decoded as UTF-8 JSON and parsed into a RealtimePush.
 * A message that parses into one goes to VoiceManager.onRealtimeBroadcastReceived; any other
 * message, including malformed JSON, is passed whole to the chat bot handler. Messages with a null
 * body are logged and skipped.
 */
package app.voice3;

import com.lorvodex.longlink.callback.MessageReceiver;
import com.lorvodex.longlink.message.DownMessage;

import java.util.List;

import org.json.JSONObject;

import app.log.AppLog;
import kotlin.text.Charsets;

public final class RealtimePushReceiver implements MessageReceiver {
    @Override
    public final void onMessage(List<DownMessage> messages) {
        for (DownMessage message : messages) {
            String messageId = message.getMessageId();
            byte[] body2 = message.getBody();
            AppLog.logInfo("VoiceManager", "[REALTIME_BROADCAST_CHAIN] registerLongLink: \u6536\u5230\u5b9e\u65f6\u64ad\u62a5\u63a8\u9001 messageId: " + messageId + ", body length: " + (body2 == null ? 0 : body2.length));
            byte[] body3 = message.getBody();
            if (body3 != null) {
                String json = new String(body3, Charsets.UTF_8);
                VoiceManager.RealtimePush push = null;
                try {
                    JSONObject object = new JSONObject(json);
                    // A non-empty "messageBody" string holds the real payload as nested JSON,
                    // which then replaces the outer object for all later lookups.
                    String optString = object.optString("messageBody", "");
                    if (optString.length() > 0) {
                        object = new JSONObject(optString);
                    }
                    // Each field reads the camelCase key first and falls back to the snake_case
                    // one; an empty reportId means the message is not a broadcast.
                    String optString2 = object.optString("reportId", "");
                    if (optString2.length() == 0) {
                        optString2 = object.optString("report_id", "");
                    }
                    String reportId = optString2.length() > 0 ? optString2 : null;
                    if (reportId != null) {
                        String optString3 = object.optString("audioUrl", "");
                        if (optString3.length() == 0) {
                            optString3 = object.optString("audio_url", "");
                        }
                        int optInt = object.optInt("priority", 0);
                        // For these booleans the snake_case value serves only as the default, so a
                        // camelCase key that is present wins.
                        boolean optBoolean = object.optBoolean("noBroadcast", object.optBoolean("no_broadcast", false));
                        boolean optBoolean2 = object.optBoolean("clientFallback", object.optBoolean("client_fallback", false));
                        String optString4 = object.optString("type", "");
                        AppLog.logInfo("VoiceManager", "[REALTIME_BROADCAST_CHAIN] tryParseRealtimePush: reportId=" + reportId + ", audioUrl=" + optString3 + ", priority=" + optInt + ", noBroadcast=" + optBoolean + ", clientFallback=" + optBoolean2 + ", type=" + optString4);
                        // A push needs a reportId plus either a URL or one of the two flags.
                        // Example: {"report_id":"r1","audio_url":"a.mp3"} gives reportId r1,
                        // audioUrl a.mp3 and priority 0, so a push is built; {"reportId":"r2"}
                        // alone gives no push and the message goes to the chat bot.
                        if (optBoolean || optBoolean2 || optString3.length() > 0) {
                            push = new VoiceManager.RealtimePush(reportId, optString3, optInt, optBoolean, optBoolean2, optString4);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors leave push null, so the raw JSON still falls through to the
                    // chat bot handler.
                    AppLog.logWarn("VoiceManager", "tryParseRealtimePush: \u89e3\u6790\u5f02\u5e38: " + e.getMessage() + ", json=" + json);
                }
                if (push != null) {
                    AppLog.logDebug("VoiceManager", new StringBuilder("[REALTIME_BROADCAST_CHAIN] registerLongLink: \u6536\u5230\u5b9e\u65f6\u64ad\u62a5\u63a8\u9001 reportId=").append(push.reportId).append(", priority=").append(push.priority).append(", audioUrl=").append(push.audioUrl).toString());
                    VoiceManager.onRealtimeBroadcastReceived(push);
                } else {
                    // Not a broadcast: the chat bot's push events (its TTS audio, its text) share this link.
                    VoiceManager.INSTANCE.getChatBotHandler().deliverMessage(json);
                    AppLog.logWarn("VoiceManager", "[REALTIME_BROADCAST_CHAIN] registerLongLink: \u89e3\u6790\u5b9e\u65f6\u64ad\u62a5\u63a8\u9001\u5931\u8d25\uff0c\u4e22\u5f03\u6d88\u606f: ".concat(json));
                }
            }
        }
    }

}
