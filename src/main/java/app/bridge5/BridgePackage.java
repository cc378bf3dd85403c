/*
 * Registers with React Native one native module, a fragment bridge built on the application
 * context, and one view manager; ReactNativeBootstrap puts it last in its package list.
 */
package app.bridge5;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dorbevo.sigma.reactnative.FragmentBridgeModule;
import com.dorbevo.sigma.reactnative.IronBoxViewManager;

import java.util.Collections;
import java.util.List;

public final class BridgePackage implements ReactPackage {
   @Override
   public final List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
      // A new module instance is created on each call and wrapped in an immutable single-element
      // list.
      return Collections.singletonList(new FragmentBridgeModule(reactContext));
   }

   @Override
   public final List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
      return Collections.singletonList(new IronBoxViewManager());
   }
}
