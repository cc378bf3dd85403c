package com.lorvodex.android.apm_core;

/**
 * The APM tracker's global configuration. BaseTracker.init2 builds it from Options and publishes
 * it as INSTANCE; dispatch and the transports read it from there.
 */
public final class TrackerConfig {
    public static volatile TrackerConfig INSTANCE = new TrackerConfig();

    public boolean enable;
    public TrackerDataEnv trackerDataEnv = TrackerDataEnv.PROD;
    public boolean logEnable;
    public boolean logDebugEnable;
    public boolean isEnableBackupUrl;
    public String backupUrl;
    public long uploadDurationMs;
    public String deviceId;
    public int osVersionCode;
    public String osVersionName;
    public String brand;
    public String model;
    public String deviceAbi;
    public String appAbi;
    public String appNameBiz;
    public String appVersionName;
    public int appVersionCode;
    public String channel;
    public boolean isOversea;
    public boolean enablePreHitCheck;
    public EventConfig config;
    public TrackerCallback callback;
    public LazyInitConfig lazyInitConfig = new LazyInitConfig();
    public double heartBeatSampleRate;
    public String appKey;
    public Settings settings;

    @Override
    public String toString() {
        return "TrackerConfig{enable=" + enable + ", trackerDataEnv=" + trackerDataEnv + ", logEnable=" + logEnable
                + ", deviceId=" + deviceId + ", appVersionName=" + appVersionName + ", appVersionCode=" + appVersionCode
                + ", channel=" + channel + ", brand=" + brand + ", model=" + model + ", lazyInitConfig=" + lazyInitConfig + "}";
    }

    /**
     * What the app hands to BaseTracker.init2.
     */
    public static final class Options {
        public boolean enable;
        public TrackerDataEnv trackerDataEnv = TrackerDataEnv.PROD;
        public boolean logEnable;
        public String deviceId;
        public int osVersionCode;
        public String osVersionName;
        public String brand;
        public String model;
        public String deviceAbi;
        public String appAbi;
        public String appNameBiz;
        public String appVersionName;
        public int appVersionCode;
        public String channel;
        public EventConfig config;
        public TrackerCallback callback;
        public LazyInitConfig lazyInitConfig = new LazyInitConfig();
        public double heartBeatSampleRate;
        public String appKey;
        public Settings settings;
        public apmsupport.ApmUploader uploader;
    }

    /**
     * With enable on, events are cached until lazyRecordCount of them were recorded, then sent.
     */
    public static final class LazyInitConfig {
        public boolean enable;
        public long lazyRecordCount;

        @Override
        public String toString() {
            return "LazyInitConfig{enable=" + enable + ", lazyRecordCount=" + lazyRecordCount + "}";
        }
    }

    /**
     * The event rules that the pre-hit check matches an event against.
     */
    public interface EventConfig {
        Object getEventRules();

        boolean isPreHit(Object eventRules, String eventName, String eventUnionId, double eventSample);
    }

    /**
     * What the app answers about the session, user, device and its own state, and the
     * callbacks it gets at the app's lifecycle points.
     */
    public interface Settings {
        String getSessionId();

        String getUserId();

        AppState getAppState();

        String getDeviceModel();

        String getDeviceId();

        String getChannel();

        TrackerNetworkType getNetworkType();

        boolean shouldSample(String sessionId, String name, String tag, double sample);

        void onForeground();

        void onBackground();

        void onResume();

        void onPause();

        void onNetworkChanged();

        void onLowMemory();

        void onCrash();

        void onStart();

        void onExit();
    }
}
