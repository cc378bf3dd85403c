// Stand-in for SolarEngine's core (com.reyun.solar.engine.core, not served): its event task hands
// the event to SolarEngineManager's stand-in, which keeps it on the device.
package com.reyun.solar.engine.core;

import com.reyun.solar.engine.SolarEngineManager;

public final class SolarEngine {
    /** The core's event task: records [event] on the device. */
    public static void c(SolarEngineEvent event) {
        SolarEngineManager.T(event);
    }

    /** The core's logout: the account id kept on the device is cleared. */
    public void logout() {
        SolarEngineManager.getInstance().logout();
    }
}
