/*
 * Suspending data access contract for the post_sessions table: save one session entity, or delete
 * one by id.
 */
package app.post.session;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public interface PostSessionDao {
    Object deleteById(String id, Continuation<? super Unit> continuation);

    Object insert(PostSessionEntity postSessionEntity, Continuation<? super Unit> continuation);
}
