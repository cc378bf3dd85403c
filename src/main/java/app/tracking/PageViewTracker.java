/*
 * Tracking listener that acts only on page-view events. For page types in the location config's
 * refresh pages, it posts a ScrollToBottomTask onto the shared RequestScheduler's handler. onStart
 * and onStop hold no state and do nothing. All work happens in onEvent, which returns quietly for
 * null events, missing builders or any other action.
 */
package app.tracking;

import android.os.Handler;

import app.chat.support.ScrollToBottomTask;
import app.proto4.CommonProto;
import app.tracking.event.TrackEventListener;
import app.tracking.ubt.TrackEvent2;

public final class PageViewTracker implements TrackEventListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onEvent(TrackEvent2 trackEvent2) {
        CommonProto.TrackerEvent.Builder builder;
        CommonProto.EventBatch.Builder eventInfo;
        CommonProto.EventType evenType;
        // A null event, event builder or batch builder leaves evenType null, so the pageview check
        // below fails instead of throwing.
        if (trackEvent2 != null && (builder = trackEvent2.eventBuilder) != null && (eventInfo = builder.getEventBuilder()) != null) {
            evenType = eventInfo.getAction();
        } else {
            evenType = null;
        }
        if (evenType == CommonProto.EventType.pageview) {
            CommonProto.TrackerEvent.Builder builder2 = trackEvent2.eventBuilder;
            if (builder2 != null) {
                CommonProto.Page.Builder batch = builder2.getPageBuilder();
                if (batch != null) {
                    CommonProto.PageType page = batch.pageType;
                    // A page builder with no type is treated as UNRECOGNIZED before its number is
                    // read.
                    if (page == null) {
                        page = CommonProto.PageType.UNRECOGNIZED;
                    }
                    if (page != null) {
                        // Page views of configured pages post a request to the scheduler's handler
                        if (LocationState.config.getRefreshPages().contains(page.getNumber())) {
                            RequestScheduler scheduler = LocationState.managerLazy.getValue();
                            int number = page.getNumber();
                            // Posting needs both the initialized flag and enableRefresh at the
                            // moment the event arrives; otherwise the event is dropped, not queued
                            // for later.
                            if (LocationState.initialized && LocationState.config.getEnableRefresh()) {
                                scheduler.handlerLazy.getValue().post(new ScrollToBottomTask(number, scheduler, 2));
                            }
                        }
                    }
                }
            }
        }
    }
}
