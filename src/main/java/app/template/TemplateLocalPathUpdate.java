/*
 * Holds a reusable UPDATE that sets local_path by name; bind the new path to placeholder 1 and the
 * name to placeholder 2.
 */
package app.template;

import androidx.room.SharedSQLiteStatement;

import com.lorvodex.android.sellavel.template.TemplateDatabase;

public final class TemplateLocalPathUpdate extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE xy_dsl_templates SET local_path = ? WHERE name = ?";
    }

    public TemplateLocalPathUpdate(TemplateDatabase db) {
        super(db);
    }
}
