package com.lorvodex.rn.bridge.xyrnbridge;

import bridges.OldRnV2Bridge;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The "XYRNBridge" module that React Native pages call; subclasses add its methods.
 */
public class ReactXYBridgeModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;
    private OldRnV2Bridge oldRnV2Bridge;

    public ReactXYBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "XYRNBridge";
    }

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }

    /** The old v2 bridge plugin a subclass attaches, or null before it does. */
    public OldRnV2Bridge getOldRnV2Bridge() {
        return oldRnV2Bridge;
    }

    public void setOldRnV2Bridge(OldRnV2Bridge oldRnV2Bridge) {
        this.oldRnV2Bridge = oldRnV2Bridge;
    }
}
