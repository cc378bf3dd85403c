/*
 * Callbacks that dispatchStatus invokes for each app-level state change.
 */
package app.lifecycle;

public interface ActivityStatusListener {
    void onAppEnter();

    void onAppExit();

    void onBackground();

    void onForeground();
}
