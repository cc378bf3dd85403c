/*
 * Persists post sessions through a DAO. sendEntry serialises the session's post data to JSON and
 * inserts it under the session id, and submitRequest deletes the entry with the given id.
 */
package app.sync;

import app.threads.GsonProvider;

import app.post.session.PostSessionDao;
import app.post.session.PostSessionEntity;

import app.post2.PostSessionModel;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;

public final class LogDataSourceImpl implements LogDataSource {
    public final PostSessionDao delegate;

    public LogDataSourceImpl(PostSessionDao delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object sendEntry(PostSessionModel session, Continuation<? super Unit> continuation) {
        // Only the post data model is serialised to JSON; the id is passed to the entity
        // separately.
        String json = GsonProvider.getPlainGson().toJson(session.getPostDataModel());
        String id = session.getId();

        Object insertResult = this.delegate.insert(new PostSessionEntity(id, json), continuation);
        // Follows the suspend calling convention: if the DAO suspends, its marker is passed up so
        // the caller resumes later; otherwise the result is dropped and Unit is returned.
        if (insertResult == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return insertResult;
        }

        return Unit.INSTANCE;
    }

    @Override
    public Object submitRequest(String id, Continuation<? super Unit> continuation) {
        // Same convention as sendEntry: a suspended delete passes its marker up, and a finished
        // one is reported as Unit.
        Object deleteResult = this.delegate.deleteById(id, continuation);
        if (deleteResult == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return deleteResult;
        }

        return Unit.INSTANCE;
    }
}
