/*
 * Declares playback notifications: started, finished, released, and failed with a code, path and
 * cause.
 */
package app.animation5;

public interface AnimationPlayerEvents {
    void onPlayerFailed(int i, String str, Throwable th);

    void onPlayerFinished(String str);

    void onPlayerReleased();

    void onPlayerStarted(String str);
}
