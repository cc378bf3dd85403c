/*
 * Implements session data access by running each operation as a callable through Room's
 * CoroutinesRoom, which suspends the caller until the work finishes. The constructor builds one
 * shared insert adapter and one shared delete statement over the same database. The callables read
 * them back from this instance's public fields.
 */
package app.post.session;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import com.ixrara.slytherin.biz_post.storage.PostSessionDatabase;

public final class PostSessionDaoImpl implements PostSessionDao {
    public final RoomDatabase database;
    public final PostSessionDeleteStatement deleteStatement;
    public final PostSessionInsertAdapter insertAdapter;

    public PostSessionDaoImpl(PostSessionDatabase postSessionDatabase) {
        this.database = postSessionDatabase;
        this.insertAdapter = new PostSessionInsertAdapter(postSessionDatabase);
        this.deleteStatement = new PostSessionDeleteStatement(postSessionDatabase);
    }

    @Override // app.post.session.PostSessionDao
    public Object deleteById(String id, Continuation<? super Unit> continuation) {
        // Passing true asks Room to run the callable in its transaction context; the callable
        // still opens its own transaction.
        return CoroutinesRoom.execute(this.database, true, new PostSessionDeleteCallable(this, id), continuation);
    }

    @Override // app.post.session.PostSessionDao
    public Object insert(PostSessionEntity postSessionEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new PostSessionInsertCallable(this, postSessionEntity), continuation);
    }
}
