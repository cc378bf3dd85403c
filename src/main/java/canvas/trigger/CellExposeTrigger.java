/*
 * Trigger for the ON_CELL_EXPOSE event type; it sets no view listener, so its actions run only
 * when something calls dispatch.
 */
package canvas.trigger;

import android.view.View;

import com.lorvodex.android.sellavel.data.Action;

import java.util.List;

import canvas.style.EventType;

public final class CellExposeTrigger extends EventTrigger {
    public CellExposeTrigger(View view, List<Action> actions) {
        super(view, actions);
    }

    @Override
    public EventType getEventType() {
        return EventType.ON_CELL_EXPOSE;
    }
}
