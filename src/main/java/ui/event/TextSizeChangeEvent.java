/*
 * A React Native event that carries a measured text width and height to JavaScript under the name
 * topTextSizeChange.
 */
package ui.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public final class TextSizeChangeEvent extends Event<TextSizeChangeEvent> {
    public final float height;
    public final float width;

    public TextSizeChangeEvent(int surfaceId, int viewTag, float width, float height) {
        super(surfaceId, viewTag);
        this.width = width;
        this.height = height;
    }

    @Override
    public String getEventName() {
        return "topTextSizeChange";
    }

    @Override
    public short getCoalescingKey() {
        // Every instance shares key 0, so queued size events for the same view can be merged and
        // only the latest kept.
        return 0;
    }

    @Override
    public WritableMap getEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putDouble("width", width);
        eventData.putDouble("height", height);
        return eventData;
    }
}
