package nativemodule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The native-module package that ReactInstanceUtil adds twice, as variants 0 and 1. Nothing shows
 * what either variant registers, so both register no native modules and no view managers.
 */
public final class NativeModulePackage implements ReactPackage {
    public final int variant;

    public NativeModulePackage(int variant) {
        this.variant = variant;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
