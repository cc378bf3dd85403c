package app.track2;

/**
 * Provides a handle to a tracking session.
 */
public interface SessionProvider {
    TrackHandle acquire();
}
