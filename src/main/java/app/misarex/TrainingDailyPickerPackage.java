/*
 * React Native package that registers one view manager for the training daily picker and no native
 * modules.
 */
package app.misarex;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dorbevo.sigma.chat.rn.training_daily_picker.TrainingDailyPickerViewManager;

import java.util.Collections;
import java.util.List;

import kotlin.collections.EmptyList;

public final class TrainingDailyPickerPackage implements ReactPackage {
    @Override // com.facebook.react.ReactPackage
    public final List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // Each call builds a new manager inside an immutable one-element list.
        return Collections.singletonList(new TrainingDailyPickerViewManager());
    }

    @Override // com.facebook.react.ReactPackage
    public final List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // Kotlin's shared EmptyList means this package adds no native modules.
        return EmptyList.INSTANCE;
    }
}
