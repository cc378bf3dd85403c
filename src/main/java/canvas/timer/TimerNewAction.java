/*
 * Same shape as the TIMER trigger but reports TIMER_NEW; reset likewise calls the inherited
 * dispatch with null, over the view and action list passed to the superclass.
 */
package canvas.timer;

import android.view.View;

import canvas.style.EventType;
import canvas.trigger.EventTrigger;
import com.lorvodex.android.sellavel.data.Action;

import java.util.List;

public final class TimerNewAction extends EventTrigger {
  public TimerNewAction(final View nativeView, final List<Action> actions) {
    super(nativeView, actions);
  }

  @Override
  public final EventType getEventType() {
    return EventType.TIMER_NEW;
  }

  @Override
  public final void reset() {
    dispatch(null);
  }
}
