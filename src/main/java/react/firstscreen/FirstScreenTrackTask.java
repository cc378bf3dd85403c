/*
 * Runnable that sends one navigation-timing record built from 28 values captured at construction.
 * run obtains a tracker state, sets its session id and lets a ReportConfigurator fill the state's
 * NavigationTiming builder. The partially built message is then checked for required fields. If it
 * is complete, it is placed on the tracker's message builder and sent, and a debug line is logged.
 * If it is not, an UninitializedMessageException is thrown and nothing is sent.
 */
package react.firstscreen;

import app.log.AppLog;
import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;

public final class FirstScreenTrackTask implements Runnable {

    public final String pageName;
    public final String bundleName;
    public final String bundleVersion;
    public final String pageUrl;
    public final Integer sourceType;
    public final Integer cacheType;
    public final Integer pageStatus;
    public final Integer errorCode;
    public final Long startTime;
    public final Long createTime;
    public final Long loadTime;
    public final Long renderTime;
    public final Long fmpTime;
    public final Long lcpTime;
    public final Long navigationTime;
    public final Long tsStart;
    public final Long tsEnd;
    public final Long visibleTime;
    public final Long interactiveTime;
    public final Integer retryCount;
    public final Long drawTime;
    public final Long cacheTime;
    public final Long pageLoadTime;
    public final Integer loadType;
    public final Long startupTime;
    public final Long lastTime;
    public final Boolean hasError;
    public final String traceId;

    /**
     * Values are stored as given, nulls included. run passes them to ReportConfigurator in this
     * same order, and because many neighbouring parameters share a type, a swapped argument would
     * compile and file a value under the wrong field.
     */
    public FirstScreenTrackTask(String pageName, String bundleName, String bundleVersion, String pageUrl, Integer sourceType, Integer cacheType, Integer pageStatus, Integer errorCode, Long startTime, Long createTime, Long loadTime, Long renderTime, Long fmpTime, Long lcpTime, Long navigationTime, Long tsStart, Long tsEnd, Long visibleTime, Long interactiveTime, Integer retryCount, Long drawTime, Long cacheTime, Long pageLoadTime, Integer loadType, Long startupTime, Long lastTime, Boolean hasError, String traceId) {
        this.pageName = pageName;
        this.bundleName = bundleName;
        this.bundleVersion = bundleVersion;
        this.pageUrl = pageUrl;
        this.sourceType = sourceType;
        this.cacheType = cacheType;
        this.pageStatus = pageStatus;
        this.errorCode = errorCode;
        this.startTime = startTime;
        this.createTime = createTime;
        this.loadTime = loadTime;
        this.renderTime = renderTime;
        this.fmpTime = fmpTime;
        this.lcpTime = lcpTime;
        this.navigationTime = navigationTime;
        this.tsStart = tsStart;
        this.tsEnd = tsEnd;
        this.visibleTime = visibleTime;
        this.interactiveTime = interactiveTime;
        this.retryCount = retryCount;
        this.drawTime = drawTime;
        this.cacheTime = cacheTime;
        this.pageLoadTime = pageLoadTime;
        this.loadType = loadType;
        this.startupTime = startupTime;
        this.lastTime = lastTime;
        this.hasError = hasError;
        this.traceId = traceId;
    }

    @Override
    public final void run() {
        String pageName = this.pageName;
        String bundleName = this.bundleName;
        String bundleVersion = this.bundleVersion;
        String pageUrl = this.pageUrl;
        Integer sourceType = this.sourceType;
        Integer cacheType = this.cacheType;
        Integer pageStatus = this.pageStatus;
        Integer errorCode = this.errorCode;
        Long startTime = this.startTime;
        Long createTime = this.createTime;
        Long loadTime = this.loadTime;
        Long renderTime = this.renderTime;
        Long fmpTime = this.fmpTime;
        Long lcpTime = this.lcpTime;
        Long navigationTime = this.navigationTime;
        Long tsStart = this.tsStart;
        Long tsEnd = this.tsEnd;
        Long visibleTime = this.visibleTime;
        Long interactiveTime = this.interactiveTime;
        Integer retryCount = this.retryCount;
        Long drawTime = this.drawTime;
        Long cacheTime = this.cacheTime;
        Long pageLoadTime = this.pageLoadTime;
        Integer loadType = this.loadType;
        Long startupTime = this.startupTime;
        Long lastTime = this.lastTime;
        Boolean hasError = this.hasError;
        String traceId = this.traceId;
        TrackerState tracker = TrackerFactory.create();
        // Set before the payload is built; every first-screen record uses this same session id.
        tracker.sessionId = "sns_rn_navigation_timing_framework";
        ReportConfigurator configurator = new ReportConfigurator(pageName, bundleName, bundleVersion, pageUrl, sourceType, cacheType, pageStatus, errorCode, startTime, createTime, loadTime, renderTime, fmpTime, lcpTime, navigationTime, tsStart, tsEnd, visibleTime, interactiveTime, retryCount, drawTime, cacheTime, pageLoadTime, loadType, startupTime, lastTime, hasError, traceId);
        // If the tracker state has no timing builder yet, one is started from the default
        // instance, which gives the configurator an empty message to fill.
        if (tracker.timingBuilder == null) {
            tracker.timingBuilder = ClientProto.NavigationTiming.DEFAULT_INSTANCE.toBuilder();
        }
        // The configurator writes the captured values into the builder; it must run before
        // buildPartial, or the payload would be missing them.
        configurator.invoke(tracker.timingBuilder);
        // buildPartial does not enforce required fields, which is why isInitialized is checked
        // next.
        ClientProto.NavigationTiming payloadT = tracker.timingBuilder.buildPartial();
        if (payloadT.isInitialized()) {
            ClientProto.ClientTrackerInfo.TrackMessageBuilder trackMessageT = tracker.builder;
            // Assigning the field directly skips the builder's setter, so onChanged is called by
            // hand before send.
            trackMessageT.navigationTiming = payloadT;
            trackMessageT.onChanged();
            tracker.send();
            AppLog.logDebug("ReactFirstScreenTrack", "trackFirstScreenData");
            return;
        }
        // Reached only when required fields are unset; the exception carries an empty list, so it
        // names none of them, and nothing is sent.
        throw new UninitializedMessageException(Collections.emptyList());
    }
}
