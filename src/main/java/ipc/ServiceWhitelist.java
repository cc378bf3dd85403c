/*
 * Holds a single Boolean constant, FALSE_FLAG, which the static initializer sets to false when the
 * class loads.
 */
package ipc;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ServiceWhitelist {
    public static final Boolean FALSE_FLAG;

    static {
        new AtomicBoolean(false);
        new HashSet(Arrays.asList("com.lorvodex.commercial.store.jsengine.MatrixSoLoaderService" ,
                "com.lorvodex.mp.loader.XhsMPSoLoaderService", "com.lorvodex.mp.chopper.XhsMPChopperSoLoaderService"));
        FALSE_FLAG = false;
    }
}
