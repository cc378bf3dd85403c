/*
 * Registers a single bridge native module with React Native and no view managers; a static factory
 * may supply that module instance.
 */
package app.rn3;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.lorvodex.rn.bridge.xyrnbridge.ReactXYBridgeModule;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class XYReactPackage implements ReactPackage {

	/**
	 * Static and shared by every package instance; read again each time native modules are
	 * created.
	 */
	public static Function1<? super ReactApplicationContext, ? extends ReactXYBridgeModule> moduleFactory;
	public static Class<? extends ReactXYBridgeModule> moduleClass;

	/**
	 * The one "XYRNBridge" module: built by moduleFactory when one is set, else the plain ReactXYBridgeModule.
	 */
	@Override
	public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
		ReactXYBridgeModule module = moduleFactory != null ? moduleFactory.invoke(reactContext) : null;
		// A factory that returns null also falls back to the default module built with the same
		// context.
		return Collections.<NativeModule>singletonList(module != null ? module : new ReactXYBridgeModule(reactContext));
	}

	@Override
	public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
		// The package contributes no custom views.
		return Collections.emptyList();
	}
}
