package executor;

import java.util.concurrent.Executor;

/** The app's shared background pool, as an Executor and by task name. */
public final class TaskExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        app.lookup.TaskExecutor.execute(command);
    }

    /** Runs task on the shared pool; name only labels the task. */
    public static void execute(String name, Runnable task) {
        app.lookup.TaskExecutor.execute(task);
    }
}
