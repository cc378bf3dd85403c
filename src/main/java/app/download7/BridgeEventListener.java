/*
 * Callback that receives each cross-platform event as a JSON string.
 */
package app.download7;

public interface BridgeEventListener {
    void onEvent2(String jsonStr);
}
