/*
 * Receives the player's results: completion, numbered failures, readiness and video size.
 */
package app.animation5;

public interface AnimationPlayerCallback {
    void onPlayerCompleted(String str);

    void onPlayerFailed(int i, String str, Throwable th);

    void onPlayerPrepared(String str);

    void onVideoSizeChanged(int i, int i2);
}
