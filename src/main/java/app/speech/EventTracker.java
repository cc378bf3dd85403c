/*
 * Builds and reports tracking events for run settings. track() fills a fresh
 * TrackEvent2.EventBuilder, lets a caller-supplied Function1 add fields, then sets the event type
 * and reports it through the tracker from TrackerFactory. The wrapper methods only choose names,
 * ids, types and the setup function.
 */
package app.speech;

import app.account3.AccountManager;
import app.zalnoren.proto.EventType;
import broadcast.rule.Speaker;
import kotlin.Triple;
import kotlin.NoWhenBranchMatchedException;
import app.tracking.EventTracker2;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import kotlin.jvm.functions.Function1;
import app.voice2.FreeRunSection;

public final class EventTracker {

    public static final EventTracker instance = new EventTracker();

    public static void track(Integer elementId, String eventName, String target, EventType eventType, boolean includeUser, Function1 setup) {
        TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();

        eventBuilder.eventName = eventName;
        eventBuilder.target = target;
        // Without an element id, the builder's eventId is left at its default.
        if (elementId != null) {
            eventBuilder.eventId = elementId.intValue();
        }

        // includeUser adds the account's user id and the current time in epoch milliseconds.
        if (includeUser) {
            AccountManager.INSTANCE.getClass();
            String userId = AccountManager.getUserId2();

            eventBuilder.putString("user_id", userId);
            eventBuilder.putLong(System.currentTimeMillis(), "timestamp");
        }
        EventTracker2 eventTracker = TrackerFactory.getTracker();

        // setup must return a TrackEvent2.EventBuilder, or the cast throws. The event type is set
        // after setup runs, so setup cannot choose it.
        TrackEvent2.EventBuilder e = (TrackEvent2.EventBuilder)setup.invoke(eventBuilder);
        e.eventType = eventType;
        eventTracker.report(e);
    }

    public static void trackClick(EventTracker eventTracker, String target, Function1 configure) {
        EventType eventType = EventType.CLICK;
        track(null, "run_setting_page_ck", target, eventType, true, configure);
    }

    /**
     * Each listed section maps to a target name and two element ids. For example, POI_INFO with
     * isImpression false reports id 123546 as a CLICK, and with true it reports 123545 as an
     * IMPRESSION. Any other section throws.
     */
    public static void trackFeature(FreeRunSection feature, boolean isEnabled, boolean isImpression) {
        // (target, impression element id, click element id)
        Triple tripleOf;
        switch (feature) {
            case STATE_AWARENESS:
                tripleOf = new Triple<>("running_pace_feedback", 123543, 123544);
                break;
            case POI_INFO:
                tripleOf = new Triple<>("running_poi_info", 123545, 123546);
                break;
            case RUNNING_KNOWLEDGE:
                tripleOf = new Triple<>("running_running_tips", 123547, 123548);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        String name = (String) tripleOf.getFirst();
        int impressionId = ((Number) tripleOf.getSecond()).intValue();
        int clickId = ((Number) tripleOf.getThird()).intValue();
        track(
                !isImpression ? clickId : impressionId,
                "run_setting_page_ck",
                name,
                isImpression ? EventType.IMPRESSION : EventType.CLICK,
                false,
                new BooleanStatusSetter(isEnabled)
        );
    }

    public static void trackSpeaker(int elementId, String eventName, String target, Speaker speaker, EventType eventType, int defaultsMask) {
        // bit 0x10 of defaultsMask selects the default CLICK event type
        EventType resolvedType = (defaultsMask & 0x10) != 0 ? EventType.CLICK : eventType;
        track(elementId, eventName, target, resolvedType, false, new SpeakerParamsBinder(speaker, false, null));
    }
}
