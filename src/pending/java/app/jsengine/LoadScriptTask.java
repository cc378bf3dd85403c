package app.jsengine;

import com.lorvodex.v8runtime.service.RedV8RemoteService$a$b;

public final class LoadScriptTask implements Runnable {
    @Override
    public final void run() {
        engine.runtime.executeScript(script, callback);
    }

    public LoadScriptTask(JsFunctionInvoker engine, String script, RedV8RemoteService$a$b callback) {
        this.engine = engine;
        this.script = script;
        this.callback = callback;
    }

    public final JsFunctionInvoker engine;
    public final String script;
    public final ScriptCallback callback;
}
