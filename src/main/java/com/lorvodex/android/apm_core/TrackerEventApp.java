package com.lorvodex.android.apm_core;

/**
 * The app section every APM event carries; BaseTracker.init2 fills the one instance from
 * TrackerConfig, and TrackerUploader picks its host from isOversea.
 */
public final class TrackerEventApp {
    public static final TrackerEventApp INSTANCE = new TrackerEventApp();

    public String appNameBiz;
    public String appVersionName;
    public int appVersionCode;
    public String channel;
    public String appAbi;
    public boolean isOversea;

    private TrackerEventApp() {
    }

    public static TrackerEventApp getInstance() {
        return INSTANCE;
    }
}
