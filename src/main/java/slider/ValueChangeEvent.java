/*
 * Carries a slider's new value to JavaScript as a "topChange" event on the view's tag, together
 * with whether a user touch caused it; the tag is also sent as "target".
 */
package slider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class ValueChangeEvent extends Event<ValueChangeEvent> {
  public final double value;
  public final boolean fromUser;

  public ValueChangeEvent(double data, int viewTag, boolean touch) {
    super(viewTag);
    value = data;
    fromUser = touch;
  }

  @Override
  public final String getEventName() {
    return "topChange";
  }

  @Override
  public final short getCoalescingKey() {
    // One fixed key for all these events lets React Native's dispatcher merge pending value
    // changes from the same view.
    return 0;
  }

  @Override
  public final void dispatch(RCTEventEmitter rctEventEmitter) {
    int viewTag = getViewTag();
    WritableMap event = Arguments.createMap();

    event.putInt("target", getViewTag());
    event.putDouble("value", value);
    event.putBoolean("fromUser", fromUser);
    rctEventEmitter.receiveEvent(viewTag, "topChange", event);
  }
}
