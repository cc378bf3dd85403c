/*
 * Supplies React Native with a single JSI module spec, a Fabric UIManager provider. getJSIModules
 * first posts an ActionRunnable2 (action 23, carrying the JS context holder and this package) to
 * the JS queue thread, then returns the spec. The provider is built only when the spec is asked
 * for it: it registers core components in a new ComponentFactory and wraps the instance manager's
 * view managers in a registry. reactInstanceManager therefore has to be set before the provider is
 * requested.
 */
package app.react;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.fabric.CoreComponentsRegistry;
import com.facebook.react.fabric.FabricJSIModuleProvider;
import com.facebook.react.fabric.ReactNativeConfig;
import com.facebook.react.uimanager.ViewManagerRegistry;

import java.util.Collections;
import java.util.List;

import app.tasks3.ActionRunnable2;

public final class FabricModulePackage implements JSIModulePackage {

    public ReactInstanceManager reactInstanceManager;

    public List<JSIModuleSpec> getJSIModules(ReactApplicationContext reactApplicationContext, JavaScriptContextHolder javaScriptContextHolder) {

        // Posted to the JS queue thread instead of running on the caller's thread.
        reactApplicationContext.runOnJSQueueThread(new ActionRunnable2(23, javaScriptContextHolder, this));
        return Collections.singletonList(
                new JSIModuleSpec<UIManager>() {

                    public JSIModuleProvider<UIManager> getJSIModuleProvider() {
                        ReactApplicationContext context = reactApplicationContext;
                        ComponentFactory mComponentFactory = new ComponentFactory();
                        CoreComponentsRegistry.register(mComponentFactory);
                        // Reads the field at provider time; a null manager here throws
                        // NullPointerException.
                        ViewManagerRegistry viewManagerRegistry = new ViewManagerRegistry(reactInstanceManager.getOrCreateViewManagers(context));
                        return new FabricJSIModuleProvider(
                                context,
                                mComponentFactory,
                                ReactNativeConfig.DEFAULT_CONFIG,
                                viewManagerRegistry);

                    }

                    public JSIModuleType getJSIModuleType() {
                        // Declares this spec as the UIManager module type.
                        return JSIModuleType.UIManager;
                    }
                });
    }
}
