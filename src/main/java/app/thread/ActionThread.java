/*
 * Runs the action of a LogcatReader on its own thread. The reader is kept as a Function0 and
 * invoked from run when the thread starts.
 */
package app.thread;

import kotlin.jvm.functions.Function0;

import app.logcat.LogcatReader;

import kotlin.Unit;

public final class ActionThread extends Thread {
    public final Function0<Unit> action;

    public ActionThread(LogcatReader logcatReader) {
        this.action = logcatReader;
    }

    @Override
    public final void run() {
        this.action.invoke();
    }
}
