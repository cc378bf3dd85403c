/*
 * Wraps the private "upload_download" SharedPreferences file as a lazily created process-wide
 * singleton of string values. getInstance builds it on first call under the class lock. get, put
 * and remove synchronize on the instance and ignore null keys, and writes use commit, so they
 * finish before returning.
 */
package redmap.upload.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.bootstrap2.AppResourceProvider;

public final class UploadDownloadStore {

    public final SharedPreferences prefs;

    public UploadDownloadStore() {
        AppResourceProvider.currentContext();
        prefs =
                AppResourceProvider.currentContext()
                        .getSharedPreferences("upload_download", Context.MODE_PRIVATE);
    }


    @SuppressLint("StaticFieldLeak")
    public static UploadDownloadStore instance = null;

    public static UploadDownloadStore getInstance() {
        synchronized (UploadDownloadStore.class) {
            if (instance == null) {
                instance = new UploadDownloadStore();
            }
            return instance;
        }
    }

    public final synchronized void remove(String key) {
        if (key != null) {
            prefs.edit().remove(key).commit();
        }
    }

    public final synchronized String get(String key) {
        if (key != null) {
            // A missing key returns null, the same result as a null key.
            return prefs.getString(key, null);
        }
        return null;
    }

    public final synchronized void put(String key, String value) {
        if (key != null) {
            prefs.edit().putString(key, value).commit();
        }
    }

}
