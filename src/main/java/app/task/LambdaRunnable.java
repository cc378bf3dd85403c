/*
 * Adapts a Kotlin no-argument lambda into a named ThreadNamingRunnable at NORMAL priority; execute
 * invokes the lambda, and toString reports the name and priority.
 */
package app.task;

import kotlin.Unit;

import task4.TaskPriority;

import kotlin.jvm.functions.Function0;

public final class LambdaRunnable extends ThreadNamingRunnable {

    public final Function0<Unit> action;

    public LambdaRunnable(Function0<Unit> function0, String str) {
        super(str, TaskPriority.NORMAL);
        this.action = function0;
    }

    @Override
    public void execute() {
        this.action.invoke();
    }

    public String toString() {
        return "XYLambdaRunnable(name='" + getName() + "'" + ", taskPriority=" + getTaskPriority() + ')';
    }
}
