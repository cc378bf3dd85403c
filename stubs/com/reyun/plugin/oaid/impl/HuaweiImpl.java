// Stand-in for the SolarEngine OAID plugin's Huawei reader (com.reyun.plugin.oaid.impl, not
// served): no Huawei advertising-id service is reachable here, so a read reports an error.
package com.reyun.plugin.oaid.impl;

import com.reyun.plugin.oaid.IGetter;
import com.reyun.plugin.oaid.OAIDException;

public class HuaweiImpl {
    /** The reader's task for [impl]: the service is missing, so [getter] gets an error. */
    public static void a(HuaweiImpl impl, IGetter getter) {
        getter.onOAIDGetError(new OAIDException("Huawei advertising id service not available"));
    }

    /** Hands the OAID read to [getter]. */
    public static void b(IGetter getter, String oaid) {
        getter.onOAIDGetComplete(oaid);
    }
}
