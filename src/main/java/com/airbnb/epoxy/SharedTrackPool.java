package com.airbnb.epoxy;

import app.track2.ReadyCheck;
import app.track2.SessionProvider;

/**
 * The process-wide shared track client. RunTrackClientProvider installs its registry in provider while
 * holding lock (only one may be installed); the run's switch reads provider to find the current track
 * handle, and the map view asks readyCheck whether the shared track is ready before it touches the track.
 */
public class SharedTrackPool {
    public static final Object lock = new Object();
    public static volatile SessionProvider provider;
    public static volatile ReadyCheck readyCheck;
}
