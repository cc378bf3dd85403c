/*
 * A React Native view event named topAnimationLoaded that signals an animation has loaded; its
 * payload is empty, so only the event name and view tag carry meaning.
 */
package animation;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public final class AnimationLoadedEvent extends Event<AnimationLoadedEvent> {
  public AnimationLoadedEvent(int surfaceId, int viewTag) {
    super(surfaceId, viewTag);
  }

  @Override // com.facebook.react.uimanager.events.Event
  public final WritableMap getEventData() {
    return Arguments.createMap();
  }

  @Override // com.facebook.react.uimanager.events.Event
  public final String getEventName() {
    return "topAnimationLoaded";
  }
}
