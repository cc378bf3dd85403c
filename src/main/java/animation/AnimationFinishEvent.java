/*
 * A React Native view event named topAnimationFinish that tells JavaScript an animation ended and,
 * through isCancelled, whether it was cancelled.
 */
package animation;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public final class AnimationFinishEvent extends Event<AnimationFinishEvent> {
  public final boolean cancelled;

  public AnimationFinishEvent(int surfaceId, int viewTag, boolean cancelled) {
    super(surfaceId, viewTag);
    this.cancelled = cancelled;
  }

  @Override // com.facebook.react.uimanager.events.Event
  public final WritableMap getEventData() {
    WritableMap createMap = Arguments.createMap();
    // isCancelled is the only payload entry; the view is identified by the tag given to the base
    // class.
    createMap.putBoolean("isCancelled", this.cancelled);
    return createMap;
  }

  @Override // com.facebook.react.uimanager.events.Event
  public final short getCoalescingKey() {
    return (short) 0;
  }

  @Override // com.facebook.react.uimanager.events.Event
  public final String getEventName() {
    return "topAnimationFinish";
  }
}
