/*
 * reports a missing script file to a ScriptCallback as an IllegalArgumentException;
 * LoadScriptFileTask posts it to the main thread.
 */
package app.jsengine;

public final class FileNotFoundTask implements Runnable {
    @Override
    public final void run() {
        callback.onError(new IllegalArgumentException("file does not exist when loadScripFromFile"));
    }

    public FileNotFoundTask(ScriptCallback callback) {
        this.callback = callback;
    }

    public final ScriptCallback callback;
}
