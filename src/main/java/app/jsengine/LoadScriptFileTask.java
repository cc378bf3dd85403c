/*
 * loads a JavaScript file and runs it on the engine's worker thread. run() reads the whole file as
 * UTF-8 through an 8192-character buffer and closes the reader. It then passes the text to
 * V8Engine.executeScript, which reports onDone or onError on the main thread. A missing file goes
 * to FileNotFoundTask instead.
 */
package app.jsengine;

import app.training.AppUtils;
import kotlin.text.Charsets;
import evvinia.RnViewUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public final class LoadScriptFileTask implements Runnable {
    @Override
    public final void run() {
        try {
            V8Engine runtime = engine.runtime;
            String path = this.path;
            ScriptCallback callback = this.callback;
            // path must not be null; RemoteServiceStub posts this task only for a non-null path.
            if (!new File(path).exists()) {
                V8Engine.MAIN_HANDLER.post(new FileNotFoundTask(callback));
            } else {
                FileInputStream stream = new FileInputStream(path);
                Charset charset = Charsets.UTF_8;
                InputStreamReader reader = new InputStreamReader(stream, charset);
                // wraps the reader in a buffer unless it already is one
                BufferedReader bufferedReader;
                if ((Object) reader instanceof BufferedReader) {
                    bufferedReader = (BufferedReader) (Object) reader;
                } else {
                    bufferedReader = new BufferedReader(reader, 8192);
                }
                String script;
                try {
                    script = RnViewUtils.readAll(bufferedReader);
                } catch (Throwable t) {
                    // rethrowing inside try lets finally close the reader with the pending
                    // throwable before the error leaves this block.
                    try {
                        throw t;
                    } finally {
                        AppUtils.closeFinally(bufferedReader, t);
                    }
                }
                AppUtils.closeFinally(bufferedReader, null);
                runtime.executeScript(script, callback);
            }
        } catch (Throwable error) {
            // a failure here, such as the file vanishing between the exists check and opening it,
            // leaves run() on the worker thread without reaching callback; the throw form tells
            // the compiler the method ends.
            throw rethrow(error);
        }
    }

    public LoadScriptFileTask(JsFunctionInvoker engine, String path, ScriptCallback callback) {
        this.engine = engine;
        this.path = path;
        this.callback = callback;
    }

    // throws any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final JsFunctionInvoker engine;
    public final String path;
    public final ScriptCallback callback;
}
