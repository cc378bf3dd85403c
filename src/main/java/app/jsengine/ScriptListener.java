/*
 * notified of engine creation success or failure; getName supplies createV8Runtime's second
 * argument.
 */
package app.jsengine;

public interface ScriptListener {
    void onError(Throwable error);

    void onEngineReady(JsFunctionInvoker engine);

    String getName();
}
