package app.download7;

public interface EventListener2 {
    /**
     * Receives each cross-platform event already serialized to a JSON string.
     */
    void onEvent2(String jsonStr);
}
