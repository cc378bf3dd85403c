/*
 * Setup step for a tracking event: it writes its boolean under "status", true as "1" and false as
 * "0", and returns the same builder.
 */
package app.speech;

import app.tracking.TrackEvent2;
import kotlin.jvm.functions.Function1;

public final class BooleanStatusSetter implements Function1 {

    public final boolean enabled;

    public BooleanStatusSetter(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj) {
        TrackEvent2.EventBuilder eventBuilder = (TrackEvent2.EventBuilder)obj;
        eventBuilder.putString("status", this.enabled ? "1" : "0");
        return eventBuilder;
    }
}
