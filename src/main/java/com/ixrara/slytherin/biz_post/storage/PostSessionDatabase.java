package com.ixrara.slytherin.biz_post.storage;

import androidx.room.RoomDatabase;

public abstract class PostSessionDatabase extends RoomDatabase {
    /**
     * Volatile, so a write to instance is visible to every thread that reads it.
     */
    public static volatile PostSessionDatabase instance;

    public static final class Lock {
    }

    public static final Lock lock = new Lock();

    public abstract app.post.session.PostSessionDao postSessionDao();
}
