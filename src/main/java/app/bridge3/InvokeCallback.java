package app.bridge3;

/**
 * Receives the result of one plugin call made through PluginHandler.invokeMethod.
 *
 * @param <T> the result type
 */
public interface InvokeCallback<T> {
    void onResult(T result);
}
