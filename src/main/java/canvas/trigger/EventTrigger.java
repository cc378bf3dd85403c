/*
 * Base class for event triggers: each holds a view, the actions bound to one event, and a
 * listener. dispatch reports every action to that listener in list order, tagged with the
 * subclass's event type.
 */
package canvas.trigger;

import android.view.View;

import com.lorvodex.android.sellavel.data.Action;

import java.util.List;

import canvas.style.EventType;

public abstract class EventTrigger {
    public interface Listener {
        void onEvent(View view, Action action, EventType eventType, Object payload, boolean isFirstEvent);

        final class DefaultImpls {
            // 按位掩码为 payload 和 isFirstEvent 选用默认值
            public static void onEvent$default(Listener listener, View view, Action action, EventType eventType,
                                               Object payload, int mask) {
                // Bit 8 replaces payload with null, and bit 0x10 alone decides isFirstEvent; for
                // example, mask 0x18 gives (null, true) and mask 0 gives (payload, false).
                listener.onEvent(view, action, eventType, (mask & 8) != 0 ? null : payload, (mask & 0x10) != 0);
            }
        }
    }

    public final View view;
    public final List<Action> actions;
    /**
     * Read on every pass of the dispatch loop; while it is null, dispatched events are dropped.
     */
    public Listener listener;

    public EventTrigger(View view, List<Action> actions) {
        this.view = view;
        this.actions = actions;
    }

    public abstract EventType getEventType();

    /**
     * 事件触发器的派发方法
     */
    public final void dispatch(Object eventData) {
        // For actions [a, b] the listener receives (a, true) and then (b, false); an empty list
        // reports nothing, and the negative-index check throws once the count overflows int.
        int index = 0;
        for (Action action : this.actions) {
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Listener currentListener = listener;

            if (currentListener != null) {
                currentListener.onEvent(view, action, getEventType(), eventData, index == 0);
            }

            index++;
        }
    }

    public void reset() {
    }
}
