/*
 * told when a script has run (onDone) or failed (onError).
 */
package app.jsengine;

public interface ScriptCallback {
    void onError(Throwable t);
    void onDone();
}
