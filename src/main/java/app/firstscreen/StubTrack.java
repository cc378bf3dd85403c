/*
 * Holds one method, fail, which always throws NullPointerException because it throws null.
 */
package app.firstscreen;

public final class StubTrack {

    public final void fail() {
        throw null;
    }
}
