package app.rn3;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lorvodex.rn.bridge.xyrnbridge.ReactXYBridgeModule;

import kotlin.jvm.functions.Function1;

public final class XYReactPackage implements ReactPackage {

	/**
	 * Static, so one value is shared by every package instance. It stays null until something
	 * assigns it.
	 */
	public static Function1<? super ReactApplicationContext, ? extends ReactXYBridgeModule> moduleFactory;
	public static Class<? extends ReactXYBridgeModule> moduleClass;
}
