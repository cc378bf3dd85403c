/*
 * Provides one process-wide Room database stored in the file sport_session_database, created
 * lazily and shared by every caller of getInstance. The companion guards creation with
 * double-checked locking on a volatile field, so the build runs at most once even when threads
 * race. Two registered migrations bring older files forward. The first adds a content column; the
 * second adds nine integer statistics columns to sport_sessions. Both catch SQL errors and log
 * them through AppLog instead of throwing.
 */
package com.sellafen.slytherin.database.torvevio

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import torvevio.dao.TorveVioDao
import app.log.AppLog

abstract class TorveVioDatabase : RoomDatabase() {

    abstract fun torveVioDao(): TorveVioDao

    companion object {
        /**
         * Volatile, so a thread reading outside the lock sees the fully built instance once
         * another thread has stored it.
         */
        @Volatile
        private var instance: TorveVioDatabase? = null

        fun getInstance(context: Context): TorveVioDatabase {
            // Reads the volatile field once into a local for the fast path.
            var database = instance
            if (database == null) {
                synchronized(this) {
                    // Checked again under the lock: a thread that waited while another built the
                    // database finds that instance here and returns it instead of building a
                    // second one.
                    database = instance
                    if (database == null) {
                        // The application context is passed so the long-lived singleton does not
                        // keep the caller's context.
                        database = Room.databaseBuilder(
                            context.applicationContext,
                            TorveVioDatabase::class.java,
                            "sport_session_database"
                        ).addMigrations(
                            MIGRATION_1_2,
                            MIGRATION_2_3
                        ).build()
                        instance = database
                    }
                    return database!!
                }
            } else {
                return database!!
            }
        }

        // 1 -> 2：新增 content 字段
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // The new column is nullable with no default, so existing rows read NULL. An
                    // exception is logged with a fixed message and not rethrown.
                    database.execSQL("ALTER TABLE sport_sessions ADD COLUMN content TEXT")
                } catch (e: Exception) {
                    AppLog.logDebug("SQL", "TorveVioDatabase ERROR")
                }
            }
        }

        // 2 -> 3：新增统计字段
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite needs a default to add a NOT NULL column, so existing rows get 0. A
                // statement that throws is logged, and the statements after it still run.
                try {
                    // 向现有表添加新列
                    execLogged(database, "ALTER TABLE sport_sessions ADD COLUMN distance INTEGER NOT NULL DEFAULT 0")
                    execLogged(database, "ALTER TABLE sport_sessions ADD COLUMN display_distance INTEGER NOT NULL DEFAULT 0")
                    execLogged(database, "ALTER TABLE sport_sessions ADD COLUMN marathon_distance INTEGER NOT NULL DEFAULT 0")
                    execLogged(database, "ALTER TABLE sport_sessions ADD COLUMN duration INTEGER NOT NULL DEFAULT 0")
                    execLogged(database, "ALTER TABLE sport_sessions ADD COLUMN calories INTEGER NOT NULL DEFAULT 0")
                    execLogged(database, "ALTER TABLE sport_sessions ADD COLUMN avg_speed INTEGER NOT NULL DEFAULT 0")
                    execLogged(database, "ALTER TABLE sport_sessions ADD COLUMN avg_step_frequency INTEGER NOT NULL DEFAULT 0")
                    execLogged(database, "ALTER TABLE sport_sessions ADD COLUMN total_ascent INTEGER NOT NULL DEFAULT 0")
                    execLogged(database, "ALTER TABLE sport_sessions ADD COLUMN avg_heart_rate INTEGER NOT NULL DEFAULT 0")
                } catch (e: Exception) {
                    AppLog.logDebug("SQL", "TorveVioDatabase MIGRATION_2_3 ERROR: ${e.message}")
                }
            }
        }

        /**
         * Runs one statement and logs any exception with its message instead of letting it escape.
         * Every statement of the 2 to 3 migration goes through it.
         */
        private fun execLogged(database: SupportSQLiteDatabase, sql: String) {
            try {
                database.execSQL(sql)
            } catch (e: Exception) {
                AppLog.logDebug("SQL", "TorveVioDatabase MIGRATION_2_3 ERROR: ${e.message}")
            }
        }
    }
}
