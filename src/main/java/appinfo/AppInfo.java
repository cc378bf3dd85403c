package appinfo;

import android.content.Context;

import com.lorvodex.android.apm_core.store.TrackerApmDao;

/**
 * The APM tracker's store, made when tracking is enabled: dao keeps the events of the "apm" table
 * that the uploader reads back in pages and deletes once sent.
 */
public final class AppInfo {
    public final TrackerApmDao dao;

    public AppInfo(Context context) {
        this.dao = new TrackerApmDao(context);
    }
}
