package dispatch;

/**
 * Task-typed specialisation that adds no members of its own.
 */
public final class LocalTaskQueue extends mb0.j_2<Task> {
}
