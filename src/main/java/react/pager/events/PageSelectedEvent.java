/*
 * Reports the newly selected pager page index to JavaScript as a topPageSelected event on the
 * given view tag.
 */
package react.pager.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class PageSelectedEvent extends Event<PageSelectedEvent> {
    public final int position;

    public PageSelectedEvent(int viewTag, int position) {
        super(viewTag);
        this.position = position;
    }

    @Override // com.facebook.react.uimanager.events.Event
    public final boolean canCoalesce() {
        // Turning coalescing off keeps every selection in the queue instead of letting a later
        // event for the same view replace an earlier one; selecting page 1 and then page 2 quickly
        // delivers both.
        return false;
    }

    @Override // com.facebook.react.uimanager.events.Event
    public final void dispatch(RCTEventEmitter rctEventEmitter) {
        int viewTag = getViewTag();
        WritableMap params = Arguments.createMap();
        params.putInt("position", this.position);
        rctEventEmitter.receiveEvent(viewTag, "topPageSelected", params);
    }

    @Override // com.facebook.react.uimanager.events.Event
    public final String getEventName() {
        return "topPageSelected";
    }
}
