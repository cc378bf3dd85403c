/*
 * Shared, reusable delete statement whose single placeholder takes the id of the session to remove
 * from post_sessions.
 */
package app.post.session;

import androidx.room.SharedSQLiteStatement;

import com.ixrara.slytherin.biz_post.storage.PostSessionDatabase;

public final class PostSessionDeleteStatement extends SharedSQLiteStatement {
    public PostSessionDeleteStatement(PostSessionDatabase postSessionDatabase) {
        super(postSessionDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM post_sessions WHERE id = ?";
    }
}
