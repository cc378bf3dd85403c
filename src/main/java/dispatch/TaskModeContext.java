/*
 * Context that only reports a fixed mode; its afterRun hook does nothing.
 */
package dispatch;

public final class TaskModeContext implements TaskContext {
    public final int mode;

    public TaskModeContext(int mode) {
        this.mode = mode;
    }

    @Override
    public final void afterRun() {
    }

    @Override
    public final int getTaskMode() {
        return this.mode;
    }
}
