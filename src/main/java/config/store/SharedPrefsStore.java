/*
 * Adapts an Android SharedPreferences instance to the PreferenceStore interface and passes keys
 * through unchanged. The prefs field starts null and the constructor does not set it. Until prefs
 * is assigned, getString returns the default and getAll returns an empty map. edit returns an
 * editor whose writes do nothing and whose commit returns false.
 */
package config.store;

import android.content.SharedPreferences;

import app.config5.ConfigEnvironment;
import app.config5.HostConfig;
import app.config5.PreferenceStore;

import java.util.LinkedHashMap;
import java.util.Map;


public final class SharedPrefsStore implements PreferenceStore {
    public SharedPreferences prefs;
    public volatile boolean initialized = false;

    public SharedPrefsStore(ConfigEnvironment prefix, HostConfig name) {
    }

    @Override
    public String getString(String key, String defaultValue) {
        SharedPreferences prefs = this.prefs;
        if (prefs != null) {
            String it = prefs.getString(key, defaultValue);
            return it != null ? it : defaultValue;
        }
        return defaultValue;
    }

    @Override
    public Editor edit() {
        SharedPreferences prefs = this.prefs;
        return new SharedPrefsEditor(prefs != null ? prefs.edit() : null);
    }

    @Override
    public Map<String, String> getAll() {
        SharedPreferences prefs = this.prefs;
        if (prefs != null) {
            Map<String, ?> src = prefs.getAll();
            if (src != null) {
                // 将 SharedPreferences 的值映射到 String
                Map<String, String> map = new LinkedHashMap<>(kotlin.collections.MapsKt.mapCapacity(src.size()));
                for (Map.Entry<String, ?> entry : src.entrySet()) {
                    // String.valueOf turns every stored type into text, so an int 5 becomes "5"
                    // and a null value becomes the text "null".
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
                return map;
            }
        }
        return new LinkedHashMap<>();
    }

    public static final class SharedPrefsEditor implements Editor {
        public final SharedPreferences.Editor editor;

        public SharedPrefsEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        public Editor putString(String key, String value) {
            SharedPreferences.Editor editor = this.editor;
            if (editor != null) {
                editor.putString(key, value);
            }
            return this;
        }

        @Override
        public Editor remove(String key) {
            SharedPreferences.Editor editor = this.editor;
            if (editor != null) {
                editor.remove(key);
            }
            return this;
        }

        @Override
        public boolean commit() {
            SharedPreferences.Editor editor = this.editor;
            // commit writes synchronously and reports whether it succeeded; with no editor there
            // is nothing to write, so false is returned.
            return editor != null ? editor.commit() : false;
        }
    }
}
