package com.airbnb.epoxy;

import app.track2.ReadyCheck;
import app.track2.SessionProvider;

/**
 * The process-wide shared track client. RunTrackClientProvider installs its registry in b while
 * holding a (only one may be installed); the run's switch reads b to find the current track
 * handle, and the map view asks c whether the shared track is ready before it touches the track.
 */
public class m0_2 {
    public static final Object a = new Object();
    public static volatile SessionProvider b;
    public static volatile ReadyCheck c;
}
