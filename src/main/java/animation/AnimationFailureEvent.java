/*
 * A React Native view event named topAnimationFailure that sends the failure's message to
 * JavaScript under the key error, for the given surface and view tag.
 */
package animation;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public final class AnimationFailureEvent extends Event<AnimationFailureEvent> {
  public final Throwable cause;

  public AnimationFailureEvent(int surfaceId, int viewTag, Throwable th) {
    super(surfaceId, viewTag);
    this.cause = th;
  }

  @Override // com.facebook.react.uimanager.events.Event
  public final WritableMap getEventData() {
    WritableMap createMap = Arguments.createMap();
    // cause must be non-null, since its message is read here without a check.
    createMap.putString("error", this.cause.getMessage());
    return createMap;
  }

  @Override // com.facebook.react.uimanager.events.Event
  public final short getCoalescingKey() {
    // A constant key means every event of this type on one view has the same coalescing key.
    return (short) 0;
  }

  @Override // com.facebook.react.uimanager.events.Event
  public final String getEventName() {
    return "topAnimationFailure";
  }
}
