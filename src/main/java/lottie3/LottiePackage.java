/*
 * React Native package that registers one native view manager, LottieAnimationViewManager, and no
 * native modules. Each createViewManagers call builds a fresh manager inside an immutable
 * single-element list, and createNativeModules returns the shared empty immutable list.
 */
package lottie3;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dorbevo.sigma.lottie.rn.manager.LottieAnimationViewManager;

import java.util.Collections;
import java.util.List;

public final class LottiePackage implements ReactPackage {
    @Override
    public final List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.singletonList(new LottieAnimationViewManager());
    }

    @Override
    public final List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
