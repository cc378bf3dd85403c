/*
 * Turns UI events on a rendered component into tracking calls. Each event type maps to a payload.
 * A map payload is sent to the listener as data on channel -1, and any other payload is converted
 * to an int and sent as the channel with no data.
 */
package app.tracking2;

import android.view.View;

import canvas.style.EventType;
import canvas.trigger.EventTrigger;

import com.lorvodex.android.sellavel.data.Action;
import com.lorvodex.android.sellavel.kitt.component.DslComponent;
import com.lorvodex.android.sellavel.render.Component;

import java.util.Map;

import render.SafeNumberParser;

/**
 * 处理普通Action做埋点上报的逻辑
 */
public final class ActionTrackHandler implements EventTrigger.Listener {
    public final TrackListener listener;
    public final Map<EventType, Object> payloads;
    public final Component<View> component;
    public ActionTrackHandler(final TrackListener listener, Map<EventType, ?> payloads, final Component<? extends View> component) {
        super();
        this.listener = listener;
        this.payloads = (Map<EventType, Object>) payloads;
        this.component = (Component<View>) component;
    }

    @Override
    public void onEvent(View target, Action action, EventType type, Object data, boolean isLongPressLabeling) {
        if (type == EventType.CUSTOM_EVENT) {
            // Custom events of DSL components are not reported by this handler
            if (this.component instanceof DslComponent<?>) {
                return;
            }
        }
        final Object payload = payloads.get(type);
        // Event types without a payload entry produce no tracking call.
        if (payload == null) return;
        dispatchPayload(this, payload, type);
    }

    public static void dispatchPayload(final ActionTrackHandler receiver, final Object payload, final EventType type) {
        if (payload instanceof Map) {
            //noinspection unchecked
            receiver.listener.onTrack(-1, (Map<Object,Object>)payload, null, receiver.component);
        } else {
            final int trackId = SafeNumberParser.safeToInt(0, payload);
            // Mask 2 nulls only the data. For trackId 5 the listener gets onTrack(5, null, null,
            // component), since time is null already.
            TrackListener.TrackListenerDefaults.dispatch(receiver.listener, trackId, null, null, receiver.component, type, 2);
        }
    }
}
