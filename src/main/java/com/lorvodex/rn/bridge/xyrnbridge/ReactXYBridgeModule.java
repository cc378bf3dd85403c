package com.lorvodex.rn.bridge.xyrnbridge;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The "XYRNBridge" module that React Native pages call; subclasses add its methods.
 */
public class ReactXYBridgeModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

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
}
