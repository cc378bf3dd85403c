/*
 * App-level states that ActivityLifecycleTracker derives from activity counts.
 */
package app.lifecycle;

public enum AppStatus {
    APP_ENTER,
    APP_EXIT,
    BG_TO_FG,
    FG_TO_BG
}
