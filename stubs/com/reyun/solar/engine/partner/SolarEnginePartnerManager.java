// Stand-in for SolarEngine's partner manager (com.reyun.solar.engine.partner, not served): it would
// hand events on to partner SDKs; with none here its task does nothing.
package com.reyun.solar.engine.partner;

public final class SolarEnginePartnerManager {
    /** The manager's partner hand-over task: no partner SDK is present, so nothing is handed on. */
    public static void a(SolarEnginePartnerManager manager) {
    }
}
