// Stands in for TnetConfig of Tencent's QUIC library (tquic, native, not served): the QUIC connection settings.
package com.tencent.tquic.impl;

public class TnetConfig {
    public int quicVersion;
    public int congestionType;
    public boolean congestionOptimization;
    public boolean useSessionReuse;
    public boolean forceZeroRTT;
    public int connectTimeoutMillis;
    public int totalTimeoutMillis;
    public int idleTimeoutMillis;

    public static class Builder {
        private final TnetConfig config = new TnetConfig();

        public Builder setQuicVersion(int version) {
            config.quicVersion = version;
            return this;
        }

        public Builder setCongestionType(int type) {
            config.congestionType = type;
            return this;
        }

        public Builder enableCongetionOptimization(boolean enable) {
            config.congestionOptimization = enable;
            return this;
        }

        public Builder setUseSessionReuse(boolean reuse) {
            config.useSessionReuse = reuse;
            return this;
        }

        public Builder setForceZeroRTT(boolean force) {
            config.forceZeroRTT = force;
            return this;
        }

        public Builder setConnectTimeoutMillis(int millis) {
            config.connectTimeoutMillis = millis;
            return this;
        }

        public Builder setTotalTimeoutMillis(int millis) {
            config.totalTimeoutMillis = millis;
            return this;
        }

        public Builder setIdleTimeoutMillis(int millis) {
            config.idleTimeoutMillis = millis;
            return this;
        }

        public TnetConfig build() {
            return config;
        }
    }
}
