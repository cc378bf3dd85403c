/*
 * Singleton sink that turns a TrackEvent2 into a TrackerEventDetail builder, copying its name and
 * every parameter. It then reports the builder through TrackerManager's shared instance.
 */
package app.run2;

import com.lorvodex.android.apm_core.TrackerEventDetail;
import com.lorvodex.android.apm_core.TrackerManager;

import java.util.Map;

public final class TrackEventSinkImpl implements TrackEventSink {
    public static final TrackEventSinkImpl instance = new TrackEventSinkImpl();

    @Override
    public void send(TrackEvent2 event) {
        TrackerEventDetail.Builder detail = new TrackerEventDetail.Builder();
        detail.name = event.eventName;
        // The rate is fixed at 1.0 for every event, whatever its name or parameters.
        detail.setSampleRate(1.0);
        for (Map.Entry<String, String> entry : event.params.entrySet()) {
            detail.putParam(entry.getKey(), entry.getValue());
        }
        TrackerManager.instance.report(detail);
    }
}
