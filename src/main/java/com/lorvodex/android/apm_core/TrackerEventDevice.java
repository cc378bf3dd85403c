package com.lorvodex.android.apm_core;

/**
 * The device section every APM event carries; BaseTracker.init2 fills the one instance from
 * TrackerConfig.
 */
public final class TrackerEventDevice {
    public static final TrackerEventDevice INSTANCE = new TrackerEventDevice();

    public String deviceId;
    public String osVersionName;
    public int osVersionCode;
    public String deviceAbi;
    public String deviceBrand;
    public String deviceModel;

    private TrackerEventDevice() {
    }

    public static TrackerEventDevice getInstance() {
        return INSTANCE;
    }
}
