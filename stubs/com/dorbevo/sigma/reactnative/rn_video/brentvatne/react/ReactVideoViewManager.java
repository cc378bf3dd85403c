// Stand-in for react-native-video's ReactVideoViewManager (brentvatne, vendored into the app; npm only, no Maven
// registry serves it): registers the native view "RCTVideo" with React Native as a plain view group; it plays nothing.
package com.dorbevo.sigma.reactnative.rn_video.brentvatne.react;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.view.ReactViewGroup;

public class ReactVideoViewManager extends ViewGroupManager<ReactViewGroup> {
    @Override
    public String getName() {
        return "RCTVideo";
    }

    @Override
    protected ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }
}
