// Stand-in for react-native-view-shot's RNViewShotModule (npm only, no Maven registry serves it): the native
// module that JS registers as "RNViewShot"; it exports no methods.
package fr.greweb.reactnativeviewshot;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNViewShotModule extends ReactContextBaseJavaModule {
    public static final String NAME = "RNViewShot";

    public RNViewShotModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
