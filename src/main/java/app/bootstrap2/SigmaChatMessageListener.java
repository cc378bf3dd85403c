/*
 * Handles chat push messages of event type 6 only: it pulls a fragment id from the JSON body,
 * records an impression tracking event for it, then tells FragmentDownloadManager a push arrived
 * for that id. Other types, including a null type, are logged and ignored.
 */
package app.bootstrap2;


import app.zalnoren.proto.EventType;
import app.log.AppLog;
import app.longlink.event.LongLinkHub.MessageListener;

import com.sellafen.slytherin.biz_common.fragment.FragmentDownloadManager;

import longlink2.FragmentMessageBody;

import app.longlink.model.PushMessage;

import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

public final class SigmaChatMessageListener implements MessageListener {
    @Override
    public final void onMessage2(PushMessage pushMessage) {
        AppLog.logInfo("LongConnection", "sigma_event onChatMessageReceived: eventType=" + pushMessage.getEventType());
        Integer eventType = pushMessage.getEventType();
        if (eventType != null && eventType.intValue() == 6) {
            try {
                FragmentMessageBody fragmentMessageBody = com.blankj.utilcode.util.GsonUtils.fromJson(pushMessage.getMessageBody(), FragmentMessageBody.class);
                // A null parse result and a missing id are treated alike; both take the error
                // branch below, which logs the raw body and stops before tracking.
                Long valueOf = fragmentMessageBody != null ? fragmentMessageBody.getFragmentId() : null;
                AppLog.logInfo("LongConnection", "handleFragmentChatMessage: fragmentId=" + valueOf);
                if (valueOf == null) {
                    AppLog.logError("LongConnection", "handleFragmentChatMessage: fragmentId is null, messageBody=" + pushMessage.getMessageBody());
                    return;
                }
                // Tracking comes before the download notification inside one try, so an exception
                // from track skips onPushReceived and is only logged.
                EventTracker f = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                eventBuilder.eventId = 100267;
                eventBuilder.eventName = "sigma_fragment_push_arrive";
                eventBuilder.eventLabel = "sigma_fragment_push_arrive";
                eventBuilder.putAttribute(valueOf, "fragment_id");
                eventBuilder.eventType = EventType.IMPRESSION;
                f.track(eventBuilder);
                // The Long is passed on as its decimal text, for example 1024 becomes "1024".
                String fragmentId = valueOf.toString();
                FragmentDownloadManager.INSTANCE.getClass();
                FragmentDownloadManager.onPushReceived(fragmentId);
            } catch (Exception e) {
                AppLog.logError("LongConnection", "handleFragmentChatMessage exception: " + e.getMessage());
            }
        }
    }
}
