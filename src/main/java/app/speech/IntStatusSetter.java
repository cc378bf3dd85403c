/*
 * Setup step that writes its int under "status" and returns the same builder; note that putInt
 * takes the value before the key.
 */
package app.speech;

import app.tracking.TrackEvent2;
import kotlin.jvm.functions.Function1;

public final class IntStatusSetter implements Function1{

    public final int status;


    public IntStatusSetter(int status) {
        this.status = status;
    }

    @Override
    public final Object invoke(Object obj) {
        TrackEvent2.EventBuilder eventBuilder = (TrackEvent2.EventBuilder)obj;
        eventBuilder.putInt(this.status, "status");
        return eventBuilder;
    }
}
