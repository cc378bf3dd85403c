/*
 * Trigger for the EXPOSE event type; with no view listener of its own, its actions run only when
 * dispatch is called.
 */
package canvas.trigger;

import android.view.View;

import com.lorvodex.android.sellavel.data.Action;

import java.util.List;

import canvas.style.EventType;

public final class ExposeTrigger extends EventTrigger {

    @Override
    public EventType getEventType() {
        return EventType.EXPOSE;
    }

    public ExposeTrigger(View view, List<Action> actions) {
        super(view, actions);
    }
}
