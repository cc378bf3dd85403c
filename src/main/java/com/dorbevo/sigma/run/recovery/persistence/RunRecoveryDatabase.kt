/*
 * Room database that exposes RunRecoveryDao and the schema migration from version 1 to 2.
 */
package com.dorbevo.sigma.run.recovery.persistence

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import run.recovery.store.RunRecoveryDao

abstract class RunRecoveryDatabase : RoomDatabase() {
    abstract fun runRecoveryDao(): RunRecoveryDao

    companion object {
        @JvmField
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE run_active_session " +
                        "ADD COLUMN durable_cadence_through_generation INTEGER DEFAULT 0",
                )
                // Only DURABLE rows are backfilled. A row with gps_batch_high_water 0 and
                // source_generation 7 gets 7, and any nonzero high water gets NULL. Other rows
                // keep the default 0.
                database.execSQL(
                    "UPDATE run_active_session " +
                        "SET durable_cadence_through_generation = CASE " +
                        "WHEN gps_batch_high_water = 0 THEN source_generation ELSE NULL END " +
                        "WHERE gps_delivery_mode = 'DURABLE'",
                )
            }
        }
    }
}
