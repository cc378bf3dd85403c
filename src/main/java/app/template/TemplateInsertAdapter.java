/*
 * Binds a TemplateEntity's seven fields into an INSERT OR REPLACE on xy_dsl_templates for Room's
 * insertion machinery. Each field goes to its matching placeholder, and null fields are bound as
 * SQL NULL rather than skipped.
 */
package app.template;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorvodex.android.sellavel.template.TemplateDatabase;

public final class TemplateInsertAdapter extends EntityInsertionAdapter {

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // Positions 1 to 7 must follow the column list in createQuery; swapping two binds would
        // store values in the wrong columns.
        TemplateEntity templateEntity = (TemplateEntity) obj;
        String name = templateEntity.getName();
        if (name == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, name);
        }
        String str = templateEntity.getUrl();
        if (str == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, str);
        }
        String md5 = templateEntity.getMd5();
        if (md5 == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, md5);
        }
        String version = templateEntity.getVersion();
        if (version == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, version);
        }
        // Read straight from the localPath field, while the other values go through getters.
        String str2 = templateEntity.localPath;
        if (str2 == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, str2);
        }
        String androidMinVersionCode = templateEntity.getMinAndroidVersion();
        if (androidMinVersionCode == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, androidMinVersionCode);
        }
        String fileType = templateEntity.getFileType();
        if (fileType == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, fileType);
        }
    }

    @Override
    public final String createQuery() {
        // OR REPLACE means a row that clashes on a unique or primary key is deleted and replaced
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `xy_dsl_templates` (`name`,`url`,`md5`,`version`,`local_path`,`android_min_version_code`,`file_type`) VALUES (?,?,?,?,?,?,?)";
    }

    public TemplateInsertAdapter(TemplateDatabase templateDatabase) {
        super(templateDatabase);
    }
}
