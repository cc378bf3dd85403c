package app.task;

/** A task that ConsumerAdapter completes when its item arrives. */
public interface CompletionTask {
    void complete();
}
