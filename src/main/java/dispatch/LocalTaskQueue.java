package dispatch;

/**
 * Task-typed specialisation that adds no members of its own.
 */
public final class LocalTaskQueue extends kotlinx.coroutines.internal.LockFreeTaskQueue<Task> {
    /** Shared by all workers, so more than one may take from it. */
    public LocalTaskQueue() {
        super(false);
    }
}
