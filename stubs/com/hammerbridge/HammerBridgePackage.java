// Stand-in for HammerBridge's installer (its library is not served). The real one binds the
// bridge into the JS runtime through JNI; here the bridge is held per runtime handle, as the native
// side holds it for as long as that runtime lives.
package com.hammerbridge;

import java.util.concurrent.ConcurrentHashMap;

public final class HammerBridgePackage {
    private static final ConcurrentHashMap<Long, HammerBridge> installed = new ConcurrentHashMap<>();

    private HammerBridgePackage() {
    }

    public static void nativeInstall(long jsContext, HammerBridge bridge) {
        installed.put(jsContext, bridge);
    }
}
