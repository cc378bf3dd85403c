/*
 * Sends run-screen analytics events. reportEvent is where every event leaves: it fills an event
 * builder with id, name, page and type, copies each map entry in as a param, and hands the builder
 * to the tracker from TrackerFactory. The other methods prepare the type and param map from the
 * run entry environment and the current run selection, then end in reportEvent.
 */
package app.run3;

import java.util.Map;

import kotlin.collections.MapsKt;
import app.zalnoren.proto.EventType;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

public final class AnalyticsReporter {
    public static void reportEvent(int i, String str, String str2, EventType eventType, Map<String, String> map) {
        TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
        eventBuilder.eventId = i;
        eventBuilder.eventName = str;
        eventBuilder.pageName = str2;
        eventBuilder.eventType = eventType;
        // The map is iterated directly, so callers must pass a non-null map; an empty one sends
        // the event with no params.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            eventBuilder.putParam(entry.getKey(), entry.getValue());
        }
        TrackerFactory.getTracker().track(eventBuilder);
    }

    /**
     * A run entry's click: the entry's source ("tab" when blank) and has_* flags, then extraParams,
     * which win on a duplicate key.
     */
    public static void reportEntryClick(int i, String str, RunEntryTrackingEnvironment env, String page, Map<String, String> extraParams) {
        Map<String, String> params = new java.util.LinkedHashMap<>();
        String source = env.getSource();
        params.put("source", kotlin.text.StringsKt.isBlank(source) ? "tab" : source);
        params.put("has_route", String.valueOf(env.getHasRoute()));
        params.put("has_shoe", String.valueOf(env.getHasShoe()));
        params.put("has_activity", String.valueOf(env.getHasActivity()));
        params.putAll(extraParams);
        reportEvent(i, str, page, EventType.CLICK, params);
    }

    public static void reportTabPageDefaults$default(int i, String str, RunEntryTrackingEnvironment runEntryTrackingEnvironment, RunTypeUiSelection runTypeUiSelection, EventType eventType, Map<String, String> map, int mask) {
        // Bits of mask choose defaults: 16 replaces eventType with CLICK and 32 replaces map with
        // an empty map. For example, mask 48 = 16 + 32 sets both, so the passed type and map are
        // ignored.
        if ((mask & 16) != 0) {
            eventType = EventType.CLICK;
        }
        if ((mask & 32) != 0) {
            map = kotlin.collections.MapsKt.emptyMap();
        }
        reportTabPage(i, str, runEntryTrackingEnvironment, runTypeUiSelection, eventType, map);
    }

    public static void reportTabPage(int i, String str, RunEntryTrackingEnvironment env, RunTypeUiSelection selection, EventType type, Map<String, String> map) {
        // MapsKt.plus lets keys in map override the same keys from buildParams.
        reportEvent(i, "tab_page_map", str, type, MapsKt.plus(RunEventParams.buildParams(env, selection), map));
    }
}
