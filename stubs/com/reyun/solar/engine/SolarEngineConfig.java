// Stand-in for SolarEngine's SolarEngineConfig (com.reyun.solar.engine, not served): the options
// the app sets, kept as they are given.
package com.reyun.solar.engine;

/**
 * Holds the options the Builder sets as public fields; build returns the Builder's one instance,
 * so later Builder calls still change it.
 */
public final class SolarEngineConfig {
    public boolean logEnabled;
    public boolean debugModel;
    public boolean oaidEnabled;
    public boolean imeiEnabled;
    public boolean androidIdEnabled;
    public boolean ipv6Enabled;
    public OnAttributionListener attributionListener;

    public void setOnAttributionListener(OnAttributionListener listener) {
        this.attributionListener = listener;
    }

    public static final class Builder {
        private final SolarEngineConfig config = new SolarEngineConfig();

        public Builder logEnabled() {
            config.logEnabled = true;
            return this;
        }

        public Builder isDebugModel(boolean debug) {
            config.debugModel = debug;
            return this;
        }

        public Builder isOAIDEnabled(boolean enabled) {
            config.oaidEnabled = enabled;
            return this;
        }

        public Builder isImeiEnabled(boolean enabled) {
            config.imeiEnabled = enabled;
            return this;
        }

        public Builder isAndroidIDEnabled(boolean enabled) {
            config.androidIdEnabled = enabled;
            return this;
        }

        public Builder enableIPV6Address(boolean enabled) {
            config.ipv6Enabled = enabled;
            return this;
        }

        public SolarEngineConfig build() {
            return config;
        }
    }
}
