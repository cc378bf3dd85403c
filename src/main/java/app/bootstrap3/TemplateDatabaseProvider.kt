/*
 * Each call builds a new Room database named xy_dsl_templates.db on the canvas context.
 * Main-thread queries are allowed and MIGRATION_1_2 is registered, so an existing version-1 file
 * is upgraded rather than failing to open.
 */
package app.bootstrap3

import androidx.room.Room
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.template.TemplateDatabase

class TemplateDatabaseProvider(private val canvas: SellaVel) :
    Function0<Any?> {
    override fun invoke(): Any {
        val database = Room.databaseBuilder(
            canvas.context,
            TemplateDatabase::class.java,
            "xy_dsl_templates.db"
        ).allowMainThreadQueries().addMigrations(TemplateDatabase.MIGRATION_1_2).build()
        return database
    }
}
