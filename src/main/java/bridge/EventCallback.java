/*
 * Callback for named events that carry a data string, and for error messages.
 */
package bridge;

public interface EventCallback {
    void onEvent(String eventName, String eventData);
    void onError(String message);
}
