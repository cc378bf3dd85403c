/*
 * Runs after the chat list refreshes for a message id. For a sport-summary chat, it first reports
 * an impression with the time since the send began, once the last list item has non-blank preview
 * text. It then inserts recommendations and applies the scroll action that the input controller
 * computes for the current list. Finally it restores a pinned anchor and shows the list.
 */
package app.chat.support;

import android.os.SystemClock;

import app.chat.sig.SigEventReporter;
import app.zalnoren.proto.EventType;
import app.log.AppLog;
import chat.ChatMessageItem;
import com.dorbevo.sigma.chat.page.ChatFragment;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

public final class ChatListRefreshTask implements Runnable {
    public final ChatFragment this$0;
    public final String $id;
    public final boolean $isNew;

    public ChatListRefreshTask(ChatFragment chatFragment, String str, boolean z) {
        this.this$0 = chatFragment;
        this.$id = str;
        this.$isNew = z;
    }

    @Override
    public final void run() {
        ChatFragment chatFragment = this.this$0;
        // Report the sport summary impression once its last message has visible content.
        if (chatFragment.getViewModel().isSportSummary()) {
            // recommendReady is set as soon as a note id is found, even if nothing gets reported,
            // so later runs skip this block while it stays true.
            if (!chatFragment.recommendReady) {
                Object last = CollectionsKt.lastOrNull(chatFragment.getMessageAdapter().getCurrentList());
                // Only a ChatMessageItem at the end of the list counts; any other item type or an
                // empty list skips the report.
                ChatMessageItem chatMessageItem = last instanceof ChatMessageItem ? (ChatMessageItem) last : null;
                if (chatMessageItem != null) {
                    String contentPreview = chatMessageItem.getMessage().getContentPreview();
                    if (contentPreview != null && !StringsKt.isBlank(contentPreview)) {
                        String sendTempId = chatFragment.getViewModel().pageArgs.noteId;
                        if (sendTempId != null) {
                            chatFragment.recommendReady = true;
                            SigEventReporter sigEventReporter = chatFragment.eventHelper;
                            if (!sigEventReporter.isSitEnv()) {
                                // remove both reads and clears the start time, so the same send is
                                // not reported a second time.
                                Long remove = sigEventReporter.getSendStartTimes().remove(sendTempId);
                                if (remove != null) {
                                    long longValue = remove.longValue();
                                    TrackEvent2.EventBuilder builder = sigEventReporter.newEventBuilder();
                                    builder.eventId = 87418;
                                    builder.putString("scene", "sport_summary");
                                    builder.putString("content", sendTempId);
                                    // The duration is elapsed realtime since the stored start; for
                                    // example, a start of 10,000 ms and a current time of 12,500
                                    // ms give 2,500.
                                    builder.putLong(SystemClock.elapsedRealtime() - longValue, "duration");
                                    builder.putInt(1, "status");
                                    builder.eventType = EventType.IMPRESSION;
                                    TrackerFactory.getTracker().send(builder);
                                    AppLog.logInfo("Sig-Event-Helper", "reportShowSportSummary: noteId=" + sendTempId + ", duration=" + (SystemClock.elapsedRealtime() - longValue));
                                }
                            } else {
                                // In the SIT environment nothing is reported, but recommendReady
                                // still stays set.
                                AppLog.logInfo("Sig-Event-Helper", "reportShowSportSummary: Skip reporting in SIT environment");
                            }
                        }
                    }
                }
            }
        }
        // These four steps run on every refresh, whether or not a report was made.
        chatFragment.handleRecommendInsertion(this.$id);
        chatFragment.applyScrollAction(chatFragment.getViewModel().inputController.computeScrollAction(this.$id, chatFragment.getMessageAdapter().getCurrentList(), true), this.$isNew);
        chatFragment.restoreAnchorIfPinned();
        chatFragment.revealChatList();
    }
}
