/*
 * Supplies the current session id as a string.
 */
package app.horizon.host;

public interface SessionProvider {
    String getSessionId();
}
