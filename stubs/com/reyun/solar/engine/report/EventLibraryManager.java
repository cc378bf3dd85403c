// Stand-in for SolarEngine's EventLibraryManager (com.reyun.solar.engine.report, not served): the
// SDK's store of events waiting to be reported; here the events stay on the device in
// SolarEngineManager's stand-in.
package com.reyun.solar.engine.report;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.core.SolarEngineEvent;

public final class EventLibraryManager {
    /** The SDK's store task: records [event] on the device. */
    public static void b(EventLibraryManager manager, SolarEngineEvent event) {
        SolarEngineManager.T(event);
    }

    /** The SDK's report task for [event]: here it is recorded on the device. */
    public static void c(EventLibraryManager manager, SolarEngineEvent event) {
        SolarEngineManager.T(event);
    }

    /** The SDK's removal task for the stored event [eventId]: nothing is stored for sending here. */
    public static void e(String eventId, EventLibraryManager manager) {
    }
}
