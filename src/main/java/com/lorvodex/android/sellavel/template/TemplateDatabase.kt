/*
 * Room database class exposing the template DAO, plus the migration from schema 1 to 2.
 */
package com.lorvodex.android.sellavel.template

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import app.template.TemplateDao

abstract class TemplateDatabase : RoomDatabase() {
    abstract fun templateDao(): TemplateDao

    companion object {
        @JvmField
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // DEFAULT is required alongside NOT NULL so that existing rows receive 'zip'.
                database.execSQL("ALTER TABLE xy_dsl_templates ADD COLUMN file_type TEXT NOT NULL DEFAULT 'zip'")
            }
        }
    }
}
