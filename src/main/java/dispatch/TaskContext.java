/*
 * Gives a task's mode and a hook called after the task runs.
 */
package dispatch;

public interface TaskContext {
    void afterRun();

    int getTaskMode();
}
