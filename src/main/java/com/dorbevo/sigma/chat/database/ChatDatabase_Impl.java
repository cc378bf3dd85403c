/*
 * Room database implementation for two tables, conversations and chat_messages, where a message
 * row may point at a conversation and is deleted along with it. Room calls createOpenHelper to
 * open the file. The RoomOpenHelper delegate inside it creates the tables on first run, checks the
 * on-disk schema against the expected TableInfo on later opens, and turns on foreign keys and
 * invalidation tracking on every open. The two DAO accessors each lazily build one instance that
 * all callers share. The invalidation tracker watches both tables, so observers of queries over
 * them are told about writes.
 */
package com.dorbevo.sigma.chat.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import app.chat.store.ChatMessageDao;
import app.chat.store.ChatMessageDaoImpl;
import app.chat.store.ConversationDao;
import app.chat.store.ConversationDaoImpl;

import app.tasks3.MiscUtils;
import app.tasks3.StringBuilderUtils;

public final class ChatDatabase_Impl extends ChatDatabase {
    /**
     * Both DAO fields are volatile, so the unlocked first read in the accessors sees a fully built
     * instance once it has been published inside the lock.
     */
    public volatile ChatMessageDaoImpl messageDao;
    public volatile ConversationDaoImpl conversationDao;

    @Override // androidx.room.RoomDatabase
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // Returns a fresh empty list because no auto migrations are declared for this schema.
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Empties both tables in one transaction; chat_messages' foreign key to conversations is
     * checked only at commit, so the order of the deletes doesn't matter.
     */
    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Fails fast when called on the main thread, since clearing both tables and vacuuming is
        // blocking disk work.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            db.execSQL("DELETE FROM `conversations`");
            db.execSQL("DELETE FROM `chat_messages`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction has ended, whether it committed or threw, to fold the
            // write-ahead log back into the main file. The cursor is closed at once because only
            // the side effect matters.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If the caller had an outer transaction open,
            // endTransaction closed only this nested level, so the space reclaim is skipped rather
            // than failing.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override // com.dorbevo.sigma.chat.database.ChatDatabase
    public final ConversationDao sessionDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // null check inside the lock stops two threads that both saw null from building two
        // instances.
        if (this.conversationDao != null) {
            return this.conversationDao;
        }
        synchronized (this) {
            if (this.conversationDao == null) {
                this.conversationDao = new ConversationDaoImpl(this);
            }
            return this.conversationDao;
        }
    }

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no shadow tables or views, and writes to either
        // named table notify observers of queries on it.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "conversations", "chat_messages");
    }

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Schema version 3. The two hash strings passed after the delegate are the identity and
        // legacy hashes that Room compares with room_master_table. The hash written in
        // createAllTables must match the first of them.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(3) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `conversations` (`conversation_id` TEXT NOT NULL, `title` TEXT, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `last_message` TEXT, `last_message_time` INTEGER, `unread_count` INTEGER NOT NULL, `is_archived` INTEGER NOT NULL, PRIMARY KEY(`conversation_id`))");
                // conversation_id is nullable, so a message may belong to no conversation. When it
                // is set, ON DELETE CASCADE removes the message together with its conversation,
                // but only on connections where onOpen has turned on foreign keys.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages` (`message_id` TEXT NOT NULL, `conversation_id` TEXT, `chat_message_role` INTEGER, `message_content_type` INTEGER NOT NULL, `is_finished` INTEGER, `is_first_of_day` INTEGER, `create_time` INTEGER, `content` TEXT, `error_content` TEXT, `source` TEXT, `retry_count` INTEGER NOT NULL, `refer_message` TEXT, `local_id` TEXT, `like_status` INTEGER NOT NULL, `display_status` INTEGER, `candidate_priority` INTEGER, PRIMARY KEY(`message_id`), FOREIGN KEY(`conversation_id`) REFERENCES `conversations`(`conversation_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_messages_conversation_id` ON `chat_messages` (`conversation_id`)");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_messages_create_time` ON `chat_messages` (`create_time`)");
                // Each index created here must also appear in the expected index set in
                // onValidateSchema, or the next open reports a schema mismatch.
                supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_messages_message_id` ON `chat_messages` (`message_id`)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Recording the identity hash lets later opens detect a file built from a
                // different entity definition.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '962d747e97e171393892062e838adb19')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Used for destructive migration: both tables are dropped, then every registered
                // callback is told. Room rebuilds the tables through createAllTables afterwards.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `conversations`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `chat_messages`");
                // mCallbacks is null when no RoomDatabase.Callback was registered, hence the check
                // before iterating.
                List list = ChatDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = ChatDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                List list = ChatDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    ListIterator<? extends RoomDatabase.Callback> listIterator = ChatDatabase_Impl.this.mCallbacks.listIterator();
                    while (listIterator.hasNext()) {
                        listIterator.next().onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Stores the open connection first, so the invalidation tracker setup and the
                // callbacks below run against it.
                ChatDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                // SQLite keeps foreign key enforcement off per connection by default, so without
                // this the cascade delete on chat_messages would not run.
                supportSQLiteDatabase.execSQL("PRAGMA foreign_keys = ON");
                // Sets up tracking on this connection for the tracker built in
                // createInvalidationTracker, so it can see changes to the two tables.
                ChatDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                List list = ChatDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = ChatDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes FTS sync triggers before any migration touches the tables, as Room's
                // standard pre-migration step.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            // Builds the expected shape of each table and compares it with what TableInfo.read
            // finds in the file. Any difference in columns, types, nullability, primary key,
            // foreign keys or indices fails the open, and the message shows both shapes.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(8);
                // Column arguments start with name, type, not-null flag and primary-key position.
                // Position 1 marks conversation_id as the only key column, while 0 means a column
                // is not part of the key.
                hashMap.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", true, 1, null, 1));
                hashMap.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                hashMap.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
                hashMap.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                hashMap.put("last_message", new TableInfo.Column("last_message", "TEXT", false, 0, null, 1));
                hashMap.put("last_message_time", new TableInfo.Column("last_message_time", "INTEGER", false, 0, null, 1));
                hashMap.put("unread_count", new TableInfo.Column("unread_count", "INTEGER", true, 0, null, 1));
                // Puts the last column and returns the foreign key set of the given capacity.
                HashSet hashSet = MiscUtils.putColumnAndCreateSet(hashMap, "is_archived", new TableInfo.Column("is_archived", "INTEGER", true, 0, null, 1), 0);
                // The conversations table is expected to have no foreign keys (a set of capacity
                // 0) and no indices.
                TableInfo tableInfo = new TableInfo("conversations", hashMap, hashSet, new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "conversations");
                // Returns on the first table that differs, so chat_messages is not checked when
                // conversations already fails.
                if (!tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(false, "conversations(com.dorbevo.sigma.chat.database.entity.ConversationEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                HashMap hashMap2 = new HashMap(16);
                hashMap2.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 1, null, 1));
                hashMap2.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", false, 0, null, 1));
                hashMap2.put("chat_message_role", new TableInfo.Column("chat_message_role", "INTEGER", false, 0, null, 1));
                hashMap2.put("message_content_type", new TableInfo.Column("message_content_type", "INTEGER", true, 0, null, 1));
                hashMap2.put("is_finished", new TableInfo.Column("is_finished", "INTEGER", false, 0, null, 1));
                hashMap2.put("is_first_of_day", new TableInfo.Column("is_first_of_day", "INTEGER", false, 0, null, 1));
                hashMap2.put("create_time", new TableInfo.Column("create_time", "INTEGER", false, 0, null, 1));
                hashMap2.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                hashMap2.put("error_content", new TableInfo.Column("error_content", "TEXT", false, 0, null, 1));
                hashMap2.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
                hashMap2.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", true, 0, null, 1));
                hashMap2.put("refer_message", new TableInfo.Column("refer_message", "TEXT", false, 0, null, 1));
                hashMap2.put("local_id", new TableInfo.Column("local_id", "TEXT", false, 0, null, 1));
                hashMap2.put("like_status", new TableInfo.Column("like_status", "INTEGER", true, 0, null, 1));
                hashMap2.put("display_status", new TableInfo.Column("display_status", "INTEGER", false, 0, null, 1));
                // Capacity 1 holds the single foreign key added next.
                HashSet hashSet2 = MiscUtils.putColumnAndCreateSet(hashMap2, "candidate_priority", new TableInfo.Column("candidate_priority", "INTEGER", false, 0, null, 1), 1);
                // The arguments are the parent table, the ON DELETE action, the ON UPDATE action,
                // then the child and parent columns, matching the FOREIGN KEY clause in
                // createAllTables.
                hashSet2.add(new TableInfo.ForeignKey("conversations", "CASCADE", "NO ACTION", Arrays.asList("conversation_id"), Arrays.asList("conversation_id")));
                // The three indices here mirror those created in createAllTables, and the boolean
                // marks only message_id as unique.
                HashSet hashSet3 = new HashSet(3);
                hashSet3.add(new TableInfo.Index("index_chat_messages_conversation_id", false, Arrays.asList("conversation_id"), Arrays.asList("ASC")));
                hashSet3.add(new TableInfo.Index("index_chat_messages_create_time", false, Arrays.asList("create_time"), Arrays.asList("ASC")));
                hashSet3.add(new TableInfo.Index("index_chat_messages_message_id", true, Arrays.asList("message_id"), Arrays.asList("ASC")));
                TableInfo tableInfo2 = new TableInfo("chat_messages", hashMap2, hashSet2, hashSet3);
                TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "chat_messages");
                if (tableInfo2.equals(read2)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "chat_messages(com.dorbevo.sigma.chat.database.entity.ChatMessageEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
            }
        }, "962d747e97e171393892062e838adb19", "e4d1b5b3a390ad47be5e40afce89aa50");
        // The open helper gets the configured file name and uses the RoomOpenHelper as its
        // callback, so creation, migration and validation all pass through the delegate above.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build();
        // The SQLite helper itself is built by the factory held in the configuration.
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }

    @Override // com.dorbevo.sigma.chat.database.ChatDatabase
    public final ChatMessageDao messageDao() {
        // Uses the same double-checked lazy creation as sessionDao, on the same monitor, so
        // building one DAO briefly blocks a first call for the other.
        if (this.messageDao != null) {
            return this.messageDao;
        }
        synchronized (this) {
            if (this.messageDao == null) {
                this.messageDao = new ChatMessageDaoImpl(this);
            }
            return this.messageDao;
        }
    }

    @Override // androidx.room.RoomDatabase
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO maps to an empty list because neither needs type converters supplied from
        // outside.
        HashMap hashMap = new HashMap();
        hashMap.put(ConversationDao.class, Collections.emptyList());
        hashMap.put(ChatMessageDao.class, Collections.emptyList());
        return hashMap;
    }
}
