package utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.dispatch.PermissionRecord;
import app.dispatch.PermissionRecords;
import app.elvaro.AppGlobals;

import com.google.gson.Gson;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The permission requests' frequency store: one record per permission and tag (when it was last
 * requested, when the go-to-settings dialog last showed, how often), kept as JSON in the app's
 * preferences.
 */
public final class CoroutineUtils {
    private static final String PREFS_NAME = "permission_request_frequency";
    private static final String KEY_RECORDS = "permission_records";
    private static final long DAY_MS = 86400000L;
    private static final Gson GSON = new Gson();

    private CoroutineUtils() {
    }

    private static SharedPreferences prefs() {
        return AppGlobals.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** All stored records; empty when none are stored or the stored JSON can't be read. */
    public static synchronized PermissionRecords loadRecords() {
        String json = prefs().getString(KEY_RECORDS, null);
        PermissionRecords records = null;
        if (json != null) {
            try {
                records = GSON.fromJson(json, PermissionRecords.class);
            } catch (RuntimeException e) {
                records = null;
            }
        }
        return records != null && records.getRecords() != null ? records : new PermissionRecords();
    }

    /** The record of this permission under this tag, or null. */
    public static PermissionRecord findRecord(List<PermissionRecord> records, IPermission permission, String tag) {
        String name = permission.getPermissionName();
        for (PermissionRecord record : records) {
            if (name.equals(record.getPermissionName()) && tag.equals(record.getTag())) {
                return record;
            }
        }
        return null;
    }

    /**
     * Applies update to each permission's record under tag (a new record for one not yet kept) and
     * stores the result.
     */
    public static synchronized void recordRequest(String tag, List<?> permissions,
                                                  Function1<? super PermissionRecord, ?> update) {
        PermissionRecords records = loadRecords();
        List<PermissionRecord> list = records.getRecords();
        for (Object item : permissions) {
            IPermission permission = (IPermission) item;
            PermissionRecord record = findRecord(list, permission, tag);
            if (record == null) {
                record = new PermissionRecord(permission.getPermissionName(), tag, null, null, 0);
            } else {
                list.remove(record);
            }
            list.add((PermissionRecord) update.invoke(record));
        }
        prefs().edit().putString(KEY_RECORDS, GSON.toJson(records)).apply();
    }

    /**
     * False when any of the permissions was requested under tag less than daysInterval whole days
     * ago; a permission with no request kept never blocks.
     */
    public static boolean isAllowed(Object[] permissions, String tag, int daysInterval) {
        List<PermissionRecord> records = loadRecords().getRecords();
        long now = System.currentTimeMillis();
        for (Object permission : permissions) {
            PermissionRecord record = findRecord(records, (IPermission) permission, tag);
            Long lastRequestTime = record == null ? null : record.getLastRequestTime();
            if (lastRequestTime != null && (now - lastRequestTime) / DAY_MS < daysInterval) {
                return false;
            }
        }
        return true;
    }
}
