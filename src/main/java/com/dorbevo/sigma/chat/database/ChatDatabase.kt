/*
 * Room database exposing message and conversation DAOs through one process-wide instance.
 * getDatabase builds it lazily under a lock on the application context, registers the 2→3
 * migration, and lets Room drop and recreate tables for any upgrade path that no registered
 * migration covers.
 */
package com.dorbevo.sigma.chat.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.chat.store.ChatMessageDao
import app.chat.store.ConversationDao

/**
 * Room database for chat messages.
 */
abstract class ChatDatabase : RoomDatabase() {

    /**
     * Gets the ChatMessageDao instance.
     */
    abstract fun messageDao(): ChatMessageDao

    /**
     * Gets the ConversationDao instance.
     */
    abstract fun sessionDao(): ConversationDao

    companion object {

        /**
         * Volatile makes a freshly built instance visible to other threads before they reach the
         * lock.
         */
        @Volatile
        private var INSTANCE: ChatDatabase? = null

        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Both columns are nullable with no default value, so rows that already exist get
                // NULL in them.
                db.execSQL("ALTER TABLE chat_messages ADD COLUMN display_status INTEGER DEFAULT NULL")
                db.execSQL("ALTER TABLE chat_messages ADD COLUMN candidate_priority INTEGER DEFAULT NULL")
            }
        }

        /**
         * Gets or creates database instance.
         *
         * @param context Any context; its application context is used.
         * @return ChatDatabase instance.
         */
        fun getDatabase(context: Context): ChatDatabase {
            // Double-checked: the outer read skips the lock once built; the inner read stops two
            // threads that both saw null from building two databases.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    ChatDatabase::class.java,
                    "chat_database"
                )
                    .addMigrations(MIGRATION_2_3)
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }
}
