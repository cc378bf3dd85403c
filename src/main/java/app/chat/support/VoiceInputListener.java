/*
 * Receives voice recognition text for the chat fragment. A non-empty result is logged, sent as a
 * chat message tagged "voice_input" and tracked as a click event. An empty result only shows a
 * short toast.
 */
package app.chat.support;

import app.zalnoren.proto.EventType;
import app.log.AppLog;
import com.hjq.toast.Toaster;
import com.dorbevo.sigma.chat.page.ChatFragment;
import com.dorbevo.sigma.chat.view.VoiceInputView;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

public final class VoiceInputListener implements VoiceInputView.VoiceResultListener {
    public final ChatFragment fragment;

    public VoiceInputListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onResult(String str) {
        // Only the length is checked, so a result made only of whitespace is still sent.
        if (str.length() > 0) {
            AppLog.logInfo(this.fragment.logTag(), "Voice input result: " + str);
            this.fragment.sendMessage(str, "voice_input", null);
            EventTracker tracker = TrackerFactory.getTracker();
            // The page name, event id, name and type together identify the voice-send click for
            // the tracker.
            TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
            eventBuilder.pageName = "tab_page_ai_qa";
            eventBuilder.eventId = 84678;
            eventBuilder.eventName = "appframe_voice_send";
            eventBuilder.eventType = EventType.CLICK;
            tracker.send(eventBuilder);
            return;
        }
        Toaster.showShort("\u8bed\u97f3\u8bc6\u522b\u7ed3\u679c\u4e3a\u7a7a");
    }
}
