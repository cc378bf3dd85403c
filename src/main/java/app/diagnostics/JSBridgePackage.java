/*
 * React Native package that registers one bridge native module and no view managers. The module
 * comes from the static moduleFactory when one is set, otherwise from the default
 * ReactJSBridgeModule constructor.
 */
package app.diagnostics;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.lorvodex.rn.bridge.ReactJSBridgeModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class JSBridgePackage implements ReactPackage {
    /**
     * Static, so one factory serves every package instance, and it only affects modules created
     * after it is set.
     */
    public static Function1<? super ReactApplicationContext, ? extends ReactJSBridgeModule> moduleFactory;
    public static Class<? extends ReactJSBridgeModule> moduleClass;

    @Override
    public final List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        ArrayList<NativeModule> arrayList = new ArrayList<>();
        Function1 function1 = moduleFactory;
        // The factory result is cast, so a factory that returns another type fails here with
        // ClassCastException.
        arrayList.add(function1 != null ? (ReactJSBridgeModule) function1.invoke(reactContext) : new ReactJSBridgeModule(reactContext));
        return arrayList;
    }

    @Override
    public final List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
