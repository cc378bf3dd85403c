/*
 * Suspending contract with two operations: one takes a string id and the other takes a
 * PostSessionModel. LogDataSourceImpl backs both with a PostSessionDao.
 */
package app.sync;

import app.post2.PostSessionModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface LogDataSource {
    Object submitRequest(String id, Continuation<? super Unit> continuation);

    Object sendEntry(PostSessionModel session, Continuation<? super Unit> continuation);
}
