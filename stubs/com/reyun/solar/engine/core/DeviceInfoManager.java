// Stand-in for SolarEngine's device info manager (com.reyun.solar.engine.core, not served): the SDK
// would collect device details to send with its events; the stand-in sends nothing, so it collects none.
package com.reyun.solar.engine.core;

import android.content.Context;

public final class DeviceInfoManager {
    /** The manager's collect task for [context]: nothing is sent, so nothing is gathered. */
    public static void a(DeviceInfoManager manager, Context context) {
    }
}
