/*
 * React Native package whose variant field selects what it registers. Variant 0 registers one
 * ReactVideoViewManager. Any other value registers one ReactNestedScrollViewManager built with
 * null. Neither variant registers native modules.
 */
package reactnative.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dorbevo.sigma.reactnative.rn_video.brentvatne.react.ReactVideoViewManager;
import com.lorvodex.xhsreactnative.plugin.nestedscrollview.ReactNestedScrollViewManager;

import kotlin.collections.CollectionsKt;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ReactVideoScrollPackage implements ReactPackage {
    public final int variant;

    public ReactVideoScrollPackage(int variant) {
        this.variant = variant;
    }

    @Override
    public final List createNativeModules(ReactApplicationContext reactContext) {
        // Both branches return an empty list; only the library that supplies it differs.
        switch (this.variant) {
            case 0:
                return Collections.emptyList();
            default:
                return CollectionsKt.emptyList();
        }
    }

    @Override
    public final List createViewManagers(ReactApplicationContext reactContext) {
        switch (this.variant) {
            case 0:
                // Each call creates a new view manager instance, for this branch and for the
                // default branch.
                return Arrays.asList(new ViewManager[]{new ReactVideoViewManager()});
            default:
                return Collections.singletonList(new ReactNestedScrollViewManager(null));
        }
    }
}
