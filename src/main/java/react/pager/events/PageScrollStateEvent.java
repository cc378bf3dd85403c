/*
 * Sends a pager's scroll-state string to JavaScript as a topPageScrollStateChanged event for the
 * given view tag, under the key pageScrollState.
 */
package react.pager.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class PageScrollStateEvent extends Event<PageScrollStateEvent> {
    public final String pageScrollState;

    public PageScrollStateEvent(int viewTag, String pageScrollState) {
        super(viewTag);
        this.pageScrollState = pageScrollState;
    }

    @Override // com.facebook.react.uimanager.events.Event
    public final void dispatch(RCTEventEmitter rctEventEmitter) {
        int viewTag = getViewTag();
        WritableMap params = Arguments.createMap();
        params.putString("pageScrollState", this.pageScrollState);
        rctEventEmitter.receiveEvent(viewTag, "topPageScrollStateChanged", params);
    }

    @Override // com.facebook.react.uimanager.events.Event
    public final String getEventName() {
        // This name is the same string that dispatch passes to receiveEvent, so the event system
        // and the JavaScript handler agree on it.
        return "topPageScrollStateChanged";
    }
}
