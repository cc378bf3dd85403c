/*
 * React Native package hook. The framework calls both factory methods when it builds its registry,
 * and each call returns a new list.
 */
package rn.bravoza;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dorbevo.sigma.chat.rn.training_progress.manager.BravoZaViewManager;

import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Registers BravoZaViewManager with React Native and exposes no native modules.
 */
public final class BravoZaPackage implements ReactPackage {
    @Override // com.facebook.react.ReactPackage
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // A new BravoZaViewManager on every call. The singleton list is immutable, so callers
        // cannot add managers to it.
        return Collections.singletonList(new BravoZaViewManager());
    }

    @Override // com.facebook.react.ReactPackage
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        return CollectionsKt.emptyList();
    }
}
