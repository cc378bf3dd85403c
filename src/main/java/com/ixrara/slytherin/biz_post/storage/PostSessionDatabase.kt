/*
 * Room database that hands out the session DAO; the volatile companion field keeps a shared
 * reference visible across threads.
 */
package com.ixrara.slytherin.biz_post.storage

import androidx.room.RoomDatabase
import app.post.session.PostSessionDao

abstract class PostSessionDatabase: RoomDatabase() {
    abstract fun getSessionDao(): PostSessionDao

    companion object {
        @Volatile
        var instance: PostSessionDatabase? = null
    }
}
