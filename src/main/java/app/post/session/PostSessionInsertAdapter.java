/*
 * Binds a session entity to a reusable insert statement for post_sessions; a row whose key
 * conflicts with an existing one replaces it instead of failing.
 */
package app.post.session;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixrara.slytherin.biz_post.storage.PostSessionDatabase;

public final class PostSessionInsertAdapter extends EntityInsertionAdapter<PostSessionEntity> {
    @Override // androidx.room.EntityInsertionAdapter
    public void bind(SupportSQLiteStatement statement, PostSessionEntity postSessionEntity) {
        // Placeholder 1 is id and placeholder 2 is postDataJson, matching the column order in
        // createQuery; nulls are bound as SQL NULL.
        String id = postSessionEntity.getId();
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        String postDataJson = postSessionEntity.getPostDataJson();
        if (postDataJson == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, postDataJson);
        }
    }

    public PostSessionInsertAdapter(PostSessionDatabase postSessionDatabase) {
        super(postSessionDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `post_sessions` (`id`,`postDataJson`) VALUES (?,?)";
    }
}
