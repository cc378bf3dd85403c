/*
 * runs a script string on the engine's worker thread through V8Engine.executeScript, which reports
 * completion or failure to the callback on the main thread.
 */
package app.jsengine;


public final class LoadScriptTask implements Runnable {
    @Override
    public final void run() {
        engine.runtime.executeScript(script, callback);
    }

    public LoadScriptTask(JsFunctionInvoker engine, String script, ScriptCallback callback) {
        this.engine = engine;
        this.script = script;
        this.callback = callback;
    }

    public final JsFunctionInvoker engine;
    public final String script;
    public final ScriptCallback callback;
}
