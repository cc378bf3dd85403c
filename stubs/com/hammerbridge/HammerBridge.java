// Stand-in for HammerBridge's JSI bridge interface (its library is not served): the three calls
// that JS makes into native through the bridge installed by HammerBridgePackage.
package com.hammerbridge;

public interface HammerBridge {
    Object getABFlag(String key);

    String invokeJSI(String jsonParam);

    boolean nativeRequire(long localId, long segmentId);
}
