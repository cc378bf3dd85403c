package flow.task;

/**
 * Task abstraction: a Runnable that has a name.
 * */
public interface Task extends Runnable {
    /**
     * Returns the name that identifies this task.
     */
    String getName();
}
