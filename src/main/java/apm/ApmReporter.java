/*
 * Collects timing and context for a three-stage container startup and sends them as one APM
 * measurement. Callers fill the public fields, then call report, which packs the timings and
 * result into a HybridContainerInit and puts the string context on an FeApmTracker before sending
 * it. report does not read extraData.
 */
package apm;

import com.lorvodex.rn.tracker.FeApmTracker;
import com.lorvodex.rn.tracker.stability.HybridContainerInit;

import java.util.concurrent.ConcurrentHashMap;

public final class ApmReporter {
    public int status;
    public long firstStageEnd;
    public long firstStageStart;
    public long secondStageEnd;
    public long secondStageStart;
    public long thirdStageEnd;
    public long thirdStageStart;
    /**
     * Passed as given and not derived from the stage fields, so it can differ from the sum of the
     * stage durations.
     */
    public long totalDuration;
    public int resultCode;
    public String artifactName = "";
    public String matchedPath = "";
    public String route = "";
    public String sdkSessionId = "";
    public String pageSessionId = "";
    public String containerName = "";
    public String resultMessage = "";
    public String artifactVersion = "";
    public final ConcurrentHashMap<String, Object> extraData = new ConcurrentHashMap<>();

    /**
     * Each duration is end minus start, so start 100 and end 250 give 150; a stage left unset
     * gives 0, and one with only start set gives a negative duration.
     */
    public final void report() {
        // Each stage is passed as duration, end and start.
        HybridContainerInit init = new HybridContainerInit(containerName, Long.valueOf(totalDuration),
                Long.valueOf(firstStageEnd - firstStageStart), Long.valueOf(firstStageEnd), Long.valueOf(firstStageStart),
                Long.valueOf(secondStageEnd - secondStageStart), Long.valueOf(secondStageEnd), Long.valueOf(secondStageStart),
                Long.valueOf(thirdStageEnd - thirdStageStart), Long.valueOf(thirdStageEnd), Long.valueOf(thirdStageStart),
                resultMessage, Integer.valueOf(resultCode));
        // The tracker takes its measurement name from the init object, so the init object must be
        // built first.
        FeApmTracker tracker = new FeApmTracker(init.getMeasurementName());
        FeApmTracker.FeApmCommonFields commonFields = tracker.commonFields;
        commonFields.setContextArtifactName(artifactName);
        commonFields.setContextMatchedPath(matchedPath);
        commonFields.setContextRoute(route);
        commonFields.setContextArtifactVersion(artifactVersion);
        commonFields.setContextSdkSessionId(sdkSessionId);
        commonFields.setContextPageSessionId(pageSessionId);
        commonFields.setContextNameTracker("rnT");
        commonFields.setMeasurementData(init);
        // Field values are read when report runs, so later changes to the fields do not reach a
        // measurement that was already built.
        FeApmTracker.send(tracker);
    }
}
