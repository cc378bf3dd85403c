/*
 * Implements a no-argument Kotlin supplier in which kind, fixed at construction, picks the lookup
 * run against target. Target must have the type that kind expects, or invoke throws
 * ClassCastException. Kind 0 returns a MapCommonManager's snapshot helper, and 1 builds a
 * TrackSessionPair for a SportManager. Kind 2 returns a SyncController's token, falling back to
 * the package name. Any other kind returns the sensor service from a StepDetector's context.
 */
package app.map2;

import android.hardware.SensorManager;

import kotlin.jvm.functions.Function0;
import app.runhealth.SyncController;
import app.sport2.SportManager;
import app.step.StepDetector;
import app.track2.SessionProvider;
import app.track2.TrackHandle;
import app.track2.TrackSession;
import app.track2.TrackSessionPair;
import app.track2.TrackSink;
import app.ui.dispatch.ActionLambda;

import com.lorvodex.utils.XYUtilsCenter;

import numeric.StringUtils;
import run.recovery.ApplicationRunActiveRecovery;

public final class ServiceLookupFunction implements Function0 {

    public final int kind;
    public final Object target;

    public ServiceLookupFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ((MapCommonManager) target).getSnapshotHelper();
            case 1: {

                SportManager osFrame = (SportManager) target;
                SessionProvider pool = ApplicationRunActiveRecovery.sessionProvider();
                ActionLambda factory = new ActionLambda(osFrame, 25);

                // A missing provider, or an acquire that returns null, leads to a freshly created
                // session with no handle.
                TrackHandle handle = pool != null ? pool.acquire() : null;
                // With a pooled handle, the pair's session is that handle's controller. Otherwise
                // the session comes from the ActionLambda factory and the handle slot stays null.
                TrackSessionPair pair = handle != null ? new TrackSessionPair(handle.getController(), handle) : new TrackSessionPair((TrackSession) factory.invoke(), null);

                TrackSink sink = osFrame.trackSink;
                TrackHandle h = pair.handle;

                // A pair with a pooled handle attaches the sink to that handle (the page's
                // destroy detaches it); a fresh session attaches the sink as an observer.
                if (h != null) {
                    h.addListener(sink);
                } else {
                    pair.track.addObserver(sink);
                }

                return pair;
            }
            case 2: {
                SyncController controller = (SyncController) target;
                String raw = (String) controller.tokenProvider.invoke();

                String final_result = null;

                // A null or blank token falls back to the application's package name. If that is
                // also null, null is returned.
                if (raw == null || StringUtils.isBlank(raw)) {
                    raw = XYUtilsCenter.getApplication().getPackageName();
                    if (raw != null) {
                        final_result = raw;
                    }
                    return final_result;
                }
                return raw;
            }
            default: {
                StepDetector target = (StepDetector) this.target;
                // "sensor" is Android's Context.SENSOR_SERVICE name, so the returned service is
                // cast to SensorManager.
                return (SensorManager) target.context.getSystemService("sensor");
            }
        }
    }
}
