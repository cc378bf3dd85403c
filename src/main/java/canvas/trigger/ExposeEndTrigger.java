/*
 * Trigger for the EXPOSE_END event type; it sets no view listener, so its actions run only when
 * something calls dispatch.
 */
package canvas.trigger;

import android.view.View;

import com.lorvodex.android.sellavel.data.Action;

import java.util.List;

import canvas.style.EventType;

public final class ExposeEndTrigger extends EventTrigger {
    public ExposeEndTrigger(View view, List<Action> actions) {
        super(view, actions);
    }

    @Override
    public EventType getEventType() {
        return EventType.EXPOSE_END;
    }
}
