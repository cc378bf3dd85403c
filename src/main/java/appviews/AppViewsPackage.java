package appviews;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dorbevo.sigma.chat.rn.gradient_text.manager.GradientTextViewManager;
import com.dorbevo.sigma.chat.rn.multi_switcher.GarreLixViewManager;
import com.dorbevo.sigma.chat.rn.training_day_list.TrainingDayListViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's own React Native views that no other package hands on: the chat's multi switcher, gradient text and
 * training day list. No native modules.
 */
public final class AppViewsPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new GarreLixViewManager(), new GradientTextViewManager(), new TrainingDayListViewManager());
    }
}
