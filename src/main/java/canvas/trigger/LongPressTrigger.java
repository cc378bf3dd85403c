/*
 * Trigger for long presses: the constructor sets the view's long-click listener to a
 * LongClickForwarder, so each long click dispatches every bound action with null data.
 */
package canvas.trigger;

import android.view.View;

import com.lorvodex.android.sellavel.data.Action;

import java.util.List;

import canvas.style.EventType;

public final class LongPressTrigger extends EventTrigger {
    public LongPressTrigger(View view, List<Action> actions) {
        super(view, actions);
        view.setOnLongClickListener(new LongClickForwarder(this));
    }

    @Override
    public EventType getEventType() {
        return EventType.LONG_PRESS;
    }
}
