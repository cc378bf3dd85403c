package app.task;

import j80.n;

import task4.TaskPriority;

import app.func.a_2;

/**
 * Runs action.invoke() at NORMAL priority, under the name passed to the superclass.
 */
public final class LambdaRunnable extends ThreadNamingRunnable {

    public final a_2<n> action;

    public LambdaRunnable(a_2 function0, String str) {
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
