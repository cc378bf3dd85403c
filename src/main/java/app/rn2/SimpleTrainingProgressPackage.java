/*
 * Registers native pieces with React Native. createViewManagers returns a one-element list holding
 * a new SimpleTrainingProgressViewManager, and createNativeModules returns Kotlin's empty list, so
 * the package adds a view and no modules.
 */
package app.rn2;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dorbevo.sigma.chat.rn.simple_training_progress.manager.SimpleTrainingProgressViewManager;

import java.util.Collections;
import java.util.List;

import kotlin.collections.EmptyList;

public final class SimpleTrainingProgressPackage implements ReactPackage {
    @Override
    public final List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A new manager is built on each call, and the list from singletonList cannot be modified.
        return Collections.singletonList(new SimpleTrainingProgressViewManager());
    }

    @Override
    public final List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return EmptyList.INSTANCE;
    }
}
