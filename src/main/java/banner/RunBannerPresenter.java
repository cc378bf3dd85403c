/*
 * Reports impressions for the run banner. The constructor adds refreshTask to the shared
 * PayloadListeners list. reportExposure sends one tracking event each time the banner goes from
 * ineligible to eligible, meaning the container frame is non-empty and paused is false. Values in
 * extraParams are copied into that event by their runtime type, except keys listed in
 * excludedKeys.
 */
package banner;

import com.dorbevo.sigma.home.rnbanner.RunBannerContainerView;
import com.lorvodex.rn.spi.IRnView;

import app.zalnoren.proto.EventType;

import banner.PayloadListeners;

import kotlin.Unit;

import java.util.List;
import java.util.Map;

import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

import app.animation4.SwitchCallback;

import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;

import kotlin.jvm.functions.Function0;

/**
 * Presenter class for the run banner view.
 */
public final class RunBannerPresenter {
    public final RunBannerContainerView container;
    public final String bizName = "run_banner";
    
    /** Callback supplied by the owner. */
    public final Function0<Unit> callback;

    /** Whether the banner was eligible for exposure at the last check. */
    public boolean exposed;

    public IRnView rnView;

    /** Mutable storage for extra parameters. */
    public Map<String, ? extends Object> extraParams = MapsKt.emptyMap();

    /** Mutable storage for excluded keys. */
    public List<String> excludedKeys = EmptyList.INSTANCE;

    /** Suppresses exposure reporting while set. */
    public boolean paused = false;

    public RunBannerPresenter(
        RunBannerContainerView container,
        Function0<Unit> callback
    ) {
        this.container = container;
        this.callback = callback;
        // refreshTask has to exist before the next line adds it to the shared listener list, so
        // the list never receives a null entry.
        this.refreshTask = new SwitchCallback(this, 17);
        // register for banner refresh notifications
        ((List) PayloadListeners.INSTANCE.getListeners()).add(this.refreshTask);
    }

    /** Reports an impression when the banner becomes eligible and remembers the current eligibility. */
    public void reportExposure() {
        // Both conditions must hold: an empty frame or a set paused flag makes the banner
        // ineligible.
        boolean eligible = !this.container.getFrame().isEmpty() && !this.paused;
        // Only a false-to-true change reports, so calls seeing eligibility true, true, false, true
        // send exactly two impressions.
        if (eligible && !this.exposed) {
            Map<String, ? extends Object> extras = this.extraParams;
            TrackEvent.EventBuilder builder = new TrackEvent.EventBuilder();
            builder.eventId = 120097;
            builder.pageName = "running_map_page";
            builder.eventName = "running_entry";
            builder.eventType = EventType.IMPRESSION;

            for (final var entry : extras.entrySet()) {
                String key = entry.getKey();
                Object v = entry.getValue();
                // Keys listed in excludedKeys are left out of the event.
                if (this.excludedKeys.contains(key)) continue;
                // Integer and Long stay integral, while Float and Double go through putDouble, so
                // 3.0f is sent as long 3 and 1.5 is sent as a double.
                if (v instanceof Integer) {
                    builder.putInt(((Number) v).intValue(), key);
                } else if (v instanceof Long) {
                    builder.putLong(((Number) v).longValue(), key);
                } else if (v instanceof Float) {
                    EventParamUtils.putDouble(builder, key, ((Number) v).floatValue());
                } else if (v instanceof Double) {
                    EventParamUtils.putDouble(builder, key, ((Number) v).doubleValue());
                } else if (v instanceof Boolean) {
                    builder.putBoolean(key, (Boolean) v);
                } else if (v instanceof String) {
                    builder.putString(key, (String) v);
                } else if (v instanceof Number) {
                    // Other Number types, such as BigDecimal, are converted with doubleValue and
                    // then sorted into long or double the same way.
                    EventParamUtils.putDouble(builder, key, ((Number) v).doubleValue());
                } else {
                    // A null value becomes an empty string, and any other object is sent as its
                    // toString text.
                    String s = v != null ? v.toString() : null;
                    builder.putString(key, s != null ? s : "");
                }
            }
            TrackerFactory.getTracker().track(builder);
        }
        // Eligibility is stored even when no event was sent, so dropping to ineligible re-arms the
        // next impression.
        this.exposed = eligible ? (Boolean) true : (Boolean) false;
    }

    public final SwitchCallback refreshTask;
}
