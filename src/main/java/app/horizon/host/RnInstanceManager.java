/*
 * Declares instance lookup or creation, immediate cleanup that returns a list of names, and
 * preloading, plus a default-argument helper.
 */
package app.horizon.host;

import com.lorvodex.xhsreactnative.engine.XhsRNInstanceManager;

import java.util.ArrayList;

public interface RnInstanceManager {

    RnInstance getOrCreateInstance(String instanceName, String bundleUrl);

    ArrayList<String> clearInvalidInstanceImmediately();

    RnInstance preloadInstance(String instanceName, boolean isHammerInstance, String pageType);

    public static final class DefaultImpls {
        /**
         * Bit 2 of mask resets isHammerInstance to false, so mask 2 preloads a non-hammer instance
         * while mask 0 keeps the caller's flag; pageType is passed as null in every case.
         */
        public static RnInstance preloadInstance$default(XhsRNInstanceManager rnInstanceManager, String str, boolean isHammerInstance, int mask) {
            if ((mask & 2) != 0) {
                isHammerInstance = false;
            }
            return rnInstanceManager.preloadInstance(str, isHammerInstance, (String) null);
        }
    }

}
