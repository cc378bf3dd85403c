package com.dorbevo.sigma.connect.samsung.storage

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.room.SamsungUploadDao

/**
 * Room database for Samsung Health sync state.
 */
abstract class SamsungHealthSyncDatabase : RoomDatabase() {
    abstract fun syncDao(): SamsungUploadDao

    companion object {
        @Volatile
        private var instance: SamsungHealthSyncDatabase? = null

        /**
         * Returns the shared database, creating it with double-checked locking when needed.
         *
         * The database is built from the application context.
         */
        fun getDatabase(context: Context): SamsungHealthSyncDatabase {
            // The fast path reads the volatile field once, without locking. @Volatile makes a
            // fully built instance visible to other threads.
            val current = instance
            if (current != null) {
                return current
            }
            return synchronized(this) {
                // Checked again under the lock, so two racing callers never build two Room
                // instances for the same file.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    SamsungHealthSyncDatabase::class.java,
                    "samsung_health_sync.db",
                ).build().also { instance = it }
            }
        }
    }
}
