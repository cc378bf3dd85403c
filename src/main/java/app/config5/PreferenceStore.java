/*
 * String key–value store. Writes go through a chaining Editor that is finished by commit, which
 * returns a boolean.
 */
package app.config5;

import java.util.Map;

public interface PreferenceStore {
    Map<String, String> getAll();
    String getString(String key, String defValue);

    Editor edit();

    interface Editor {
        Editor putString(String key, String value);
        Editor remove(String key);

        boolean commit();
    }
}
