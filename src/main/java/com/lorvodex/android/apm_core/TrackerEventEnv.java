package com.lorvodex.android.apm_core;

/**
 * What the app answers (TrackerConfig.settings) about the session, user, app state and network at
 * the moment an event is tracked; BaseTracker takes it on the calling thread, before the hand-off
 * to its executor. Without settings only the time is filled.
 */
public final class TrackerEventEnv {
    public long timestamp;
    public String sessionId;
    public String userId;
    public AppState appState;
    public TrackerNetworkType networkType;

    public static TrackerEventEnv createInstance() {
        TrackerEventEnv env = new TrackerEventEnv();
        env.timestamp = System.currentTimeMillis();
        TrackerConfig.Settings settings = TrackerConfig.INSTANCE.settings;
        if (settings != null) {
            env.sessionId = settings.getSessionId();
            env.userId = settings.getUserId();
            env.appState = settings.getAppState();
            env.networkType = settings.getNetworkType();
        }
        return env;
    }
}
