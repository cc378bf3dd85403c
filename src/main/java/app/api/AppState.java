/*
 * Holds two mutable process-wide statics: the Application and a cold-start mode.
 */
package app.api;

import android.app.Application;

public final class AppState {
    public static Application application;
    public static int coldStartMode;
}
