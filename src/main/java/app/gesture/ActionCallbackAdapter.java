/*
 * Bridges trigger events to an element listener. onEvent passes on only its data argument and
 * drops the sender view, action, event type and boolean flag.
 */
package app.gesture;

import android.view.View;

import com.lorvodex.android.sellavel.data.Action;

import canvas.style.EventType;
import canvas.trigger.EventTrigger;
import sellavel.boot.ElementEventListener;

// Adapts an ElementEventListener to EventTrigger.Listener.

public final class ActionCallbackAdapter implements EventTrigger.Listener {

    public final ElementEventListener callback;

    public ActionCallbackAdapter(ElementEventListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onEvent(View sender, Action action, EventType eventType, Object data, boolean y) {
        // The callback must be non-null, since it is dereferenced on every event.
        callback.onEvent(data);
    }
}
