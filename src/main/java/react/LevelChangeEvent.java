/*
 * React Native UI event that reports a level value for one view, sent under the name
 * topLevelChange with a map holding that level.
 */
package react;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public final class LevelChangeEvent extends Event<LevelChangeEvent> {
  public final int level;

  @Override
  public String getEventName() {
    return "topLevelChange";
  }

  @Override
  public short getCoalescingKey() {
    // A constant key puts every event of this kind from one view in the same coalescing group.
    return (short)0;
  }

  @Override
  public WritableMap getEventData() {
    WritableMap map = Arguments.createMap();
    map.putInt("level", this.level);
    return map;
  }

  public LevelChangeEvent(int surfaceId, int viewTag, int level) {
    super(surfaceId, viewTag);
    this.level = level;
  }
}
