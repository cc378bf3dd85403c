/*
 * Carries a pager's page position and fractional offset to JavaScript as a topPageScroll event on
 * the given view tag, with both values packed into a fresh map at dispatch time.
 */
package react.pager.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class PageScrollEvent extends Event<PageScrollEvent> {
    public final float offset;
    public final int position;

    public PageScrollEvent(int viewTag, int position, float offset) {
        super(viewTag);
        this.position = position;
        // NaN or infinite offsets become 0.0, so the event always carries a finite number; for
        // example an offset of NaN is sent as 0.0.
        this.offset = Float.isInfinite(offset) || Float.isNaN(offset) ? 0.0f : offset;
    }

    @Override // com.facebook.react.uimanager.events.Event
    public final void dispatch(RCTEventEmitter rctEventEmitter) {
        int viewTag = getViewTag();
        WritableMap params = Arguments.createMap();
        params.putInt("position", this.position);
        // putDouble takes a double, so the float offset is widened here.
        params.putDouble("offset", this.offset);
        rctEventEmitter.receiveEvent(viewTag, "topPageScroll", params);
    }

    @Override // com.facebook.react.uimanager.events.Event
    public final String getEventName() {
        return "topPageScroll";
    }
}
