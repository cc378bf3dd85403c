/*
 * Deletes xy_dsl_templates rows whose name matches the entity's name, bound as the single
 * placeholder.
 */
package app.template;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorvodex.android.sellavel.template.TemplateDatabase;

public final class TemplateDeleteAdapter extends EntityDeletionOrUpdateAdapter {

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        String name = ((TemplateEntity) obj).getName();
        // A null name binds NULL; name = NULL matches no row in SQL, so nothing is deleted.
        if (name == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, name);
        }
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `xy_dsl_templates` WHERE `name` = ?";
    }

    public TemplateDeleteAdapter(TemplateDatabase templateDatabase) {
        super(templateDatabase);
    }
}
