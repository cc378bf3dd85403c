/*
 * Holds a whole-number parser that falls back to 0, and an RxJava function that turns a list of
 * PermissionState values into a one-item Observable saying whether every permission is granted.
 */
package com.dorbevo.sigma.run.notification;

import android.text.TextUtils;
import app.log.AppLog;
import app.permission2.PermissionState;
import app.jalvenor.JalveNorItem;

import java.util.Iterator;
import java.util.List;

public final class BlockFlagChecker implements io.reactivex.functions.Function<Object, Object> {
    public static final BlockFlagChecker INSTANCE = new BlockFlagChecker();
    public static volatile JalveNorItem jobFlow;
    public static kotlin.jvm.functions.Function0<?> provider;

    /**
     * Returns 0 for null or empty text and for text Integer.valueOf rejects, such as 12a or
     * 3000000000, which overflows int; only the parse failure is logged.
     */
    public static final int parseIntOrZero(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.valueOf(str);
        } catch (NumberFormatException e) {
            AppLog.logError("AdapterNumberUtils", "Failed to parse int: " + str, e);
            return 0;
        }
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        List list = (List) obj;
        if (!list.isEmpty()) {
            Iterator it = list.iterator();
            // Stops at the first ungranted state and emits FALSE; elements must be PermissionState
            // or the cast throws ClassCastException.
            while (it.hasNext()) {
                if (!((PermissionState) it.next()).getGranted()) {
                    return io.reactivex.Observable.just(Boolean.FALSE);
                }
            }
            return io.reactivex.Observable.just(Boolean.TRUE);
        }
        // An empty list yields the empty observable rather than a Boolean.
        return io.reactivex.Observable.empty();
    }
}
