/*
 * Returns the map given to the constructor as React Native's module info table, handing back the
 * same reference each time.
 */
package app.reactnative2;

import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Map;

public final class ModuleInfoProvider implements ReactModuleInfoProvider {
    public final Map moduleInfos;

    public ModuleInfoProvider(Map moduleInfos) {
        this.moduleInfos = moduleInfos;
    }

    @Override
    public final Map getReactModuleInfos() {
        return this.moduleInfos;
    }
}
