package app.post.session;

/**
 * Writes to post_sessions. Each call runs as a suspending write through its continuation.
 */
public interface PostSessionDao {
    Object deleteById(String id, DeleteByIdContinuation continuation);

    Object insert(PostSessionEntity postSessionEntity, q80.c_2 continuation);
}
