package com.lorvodex.rn.bridge;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The "ReactJSBridge" module that React Native pages call. JSBridgePackage builds it directly when
 * no factory is set; subclasses add its methods.
 */
public class ReactJSBridgeModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    public ReactJSBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "ReactJSBridge";
    }

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }

    /** Set by the page (through its bridge calls) when the back key is handled on the page's side. */
    private volatile boolean shouldInterceptKeyBack;

    public boolean getShouldInterceptKeyBack() {
        return shouldInterceptKeyBack;
    }

    public void setShouldInterceptKeyBack(boolean shouldInterceptKeyBack) {
        this.shouldInterceptKeyBack = shouldInterceptKeyBack;
    }
}
