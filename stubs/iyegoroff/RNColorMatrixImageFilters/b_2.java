// Stands in for react-native-color-matrix-image-filters' package (iyegoroff.RNColorMatrixImageFilters, R8-minified to
// b_2; npm only, no Maven registry serves it): registers the filter view "CMIFColorMatrixImageFilter" as a plain
// view group, so a filtered image shows its children unfiltered; it applies none of the view's matrices.
package iyegoroff.RNColorMatrixImageFilters;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.views.view.ReactViewManager;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public final class b_2 implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new ReactViewManager() {
            @Override
            public String getName() {
                return "CMIFColorMatrixImageFilter";
            }
        });
    }
}
