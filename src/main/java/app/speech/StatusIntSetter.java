/*
 * Setup step that writes statusCode under "status" and returns the same builder. Both switch
 * branches do the same work, so the result does not depend on variant; for example, (7, 0) and (7,
 * 3) both put status 7.
 */
package app.speech;

import app.tracking.TrackEvent2;
import kotlin.jvm.functions.Function1;

public final class StatusIntSetter implements Function1 {

    public final int variant;
    public final int statusCode;

    /**
     * The arguments come as statusCode first, then variant.
     */
    public StatusIntSetter(int statusCode, int variant) {
        this.variant = variant;
        this.statusCode = statusCode;
    }

    @Override
    public final Object invoke(Object obj) {
        int variant = this.variant;
        int statusCode = this.statusCode;
        switch (variant) {
            case 0: {
                TrackEvent2.EventBuilder eventBuilder = (TrackEvent2.EventBuilder)obj;
                eventBuilder.putInt(statusCode, "status");
                return eventBuilder;
            }
            default: {
                TrackEvent2.EventBuilder eventBuilder = (TrackEvent2.EventBuilder)obj;
                eventBuilder.putInt(statusCode, "status");
                return eventBuilder;
            }
        }
    }
}
