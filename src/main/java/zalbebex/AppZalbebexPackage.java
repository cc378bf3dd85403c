/*
 * Reanimated package subclass that hands Reanimated the ReactInstanceManager stored in its public
 * field, which is null until some caller sets it.
 */
package zalbebex;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.swmansion.reanimated.ReanimatedPackage;

public final class AppZalbebexPackage extends ReanimatedPackage {
    public ReactInstanceManager reactInstanceManager;

    @Override
    public ReactInstanceManager getReactInstanceManager(ReactApplicationContext context) {
        return reactInstanceManager == null ? null : reactInstanceManager;
    }
}
