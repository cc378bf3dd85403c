// Stand-in for the SolarEngine OAID plugin's Honor reader (com.reyun.plugin.oaid.impl, not
// served): its result tasks hand the OAID or the error to the getter.
package com.reyun.plugin.oaid.impl;

import com.reyun.plugin.oaid.IGetter;
import com.reyun.plugin.oaid.OAIDException;

public class HonorImpl {
    /** Hands the read error to [getter]. */
    public static void a(IGetter getter, OAIDException error) {
        getter.onOAIDGetError(error);
    }

    /** Hands the OAID read to [getter]. */
    public static void b(IGetter getter, String oaid) {
        getter.onOAIDGetComplete(oaid);
    }
}
