/*
 * Runs the stored callback when executed. Types 0 and 1 call it directly, and every other type
 * first writes an info log under the ElvaRoHelper tag.
 */
package splash.ui;

import app.log.AppLog;

public final class EvviNiaRunnable implements Runnable {
    public final int type;
    public final kotlin.jvm.functions.Function0 callback;

    public EvviNiaRunnable(int type, kotlin.jvm.functions.Function0 callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every branch invokes the callback exactly once.
        switch (type) {
            case 0:
                callback.invoke();
                return;
            case 1:
                callback.invoke();
                return;
            default:
                AppLog.logInfo("ElvaRoHelper",
                        "hammer-app\u89e3\u538b\u5b8c\u6bd5\uff0c\u56de\u8c03\u521b\u5efaRN View");
                callback.invoke();
                return;
        }
    }
}
