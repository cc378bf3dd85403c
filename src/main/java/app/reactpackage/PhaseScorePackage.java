/*
 * React Native package that registers no native modules and exactly one view manager, the phase
 * score icon, whenever the React host asks for its modules and managers.
 */
package app.reactpackage;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dorbevo.sigma.chat.rn.phase_score_icon.PhaseScoreIconViewManager;

import java.util.Collections;
import java.util.List;

import kotlin.collections.EmptyList;

public final class PhaseScorePackage implements ReactPackage {
    @Override // com.facebook.react.ReactPackage
    public final List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // Kotlin's shared empty list singleton, which is read-only, so callers get no modules and
        // cannot add any.
        return EmptyList.INSTANCE;
    }

    @Override // com.facebook.react.ReactPackage
    public final List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // A new manager is built on each call and returned in an immutable one-element list.
        return Collections.singletonList(new PhaseScoreIconViewManager());
    }
}
