/*
 * Event trigger that reports the TIMER event type; reset calls the inherited dispatch with a null
 * argument, over the view and actions given to the superclass.
 */
package canvas.timer;

import android.view.View;

import canvas.style.EventType;
import canvas.trigger.EventTrigger;
import com.lorvodex.android.sellavel.data.Action;

import java.util.List;

public final class TimerAction extends EventTrigger {
  public TimerAction(final View nativeView, final List<Action> actions) {
    super(nativeView, actions);
  }

  @Override
  public final EventType getEventType() {
    return EventType.TIMER;
  }

  @Override
  public final void reset() {
    dispatch(null);
  }
}
