package com.lorvodex.devkit.config.devkitgenerateconfig;

import app.devkit.DevkitConfig;
import com.lorvodex.devkit.config.DevConfig;

/**
 * What the devkit's build-time generator writes for the app's @XYDevConfig classes (the generated
 * classes are not in the first commit): DevConfig finds this class in its package and calls
 * injectConfig, which hands each config's actions to DevConfig.
 */
public final class DevMapping_app {
    public static void injectConfig() {
        // app.devkit.DevkitConfig, @XYDevConfig("hybrid_devkit")
        DevConfig.INSTANCE.setList(new DevkitConfig().config());
    }
}
