package app.sync;

import app.post2.PostSessionModel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * These are suspend-style calls: each returns COROUTINE_SUSPENDED or a completed result.
 */
public interface LogDataSource {
    Object submitRequest(String id, DeleteContinuation continuation);

    Object sendEntry(PostSessionModel session, ContinuationImpl continuation);
}
