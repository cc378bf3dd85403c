/*
 * Builds an IRnView container for an activity and route from launch options and a bundle callback;
 * flag is a boxed Boolean, so null is a legal argument.
 */
package app.horizon.host;

import android.app.Activity;

import com.lorvodex.rn.spi.IRnView;

import host.RnBundleCallback;

public interface ViewContainerFactory {

    IRnView getEvviNiaContainer(Activity pageActivity,
                                  String route,
                                  RnLaunchOptions launchOptions,
                                  RnBundleCallback bundleCallback,
                                  Boolean flag
    );
}
