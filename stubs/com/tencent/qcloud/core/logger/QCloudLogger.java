// Stands in for QCloudLogger of the Tencent Cloud core library (com.qcloud.cos:qcloud-foundation, not served): hands the SDK's log
// lines to the registered adapters.
package com.tencent.qcloud.core.logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class QCloudLogger {
    private static final List<LogAdapter> ADAPTERS = new CopyOnWriteArrayList<>();

    private QCloudLogger() {
    }

    public static void addAdapter(LogAdapter adapter) {
        if (adapter == null) return;
        for (LogAdapter a : ADAPTERS) {
            if (a.getClass() == adapter.getClass()) return;
        }
        ADAPTERS.add(adapter);
    }

    static void log(int priority, String tag, String message, Throwable tr) {
        for (LogAdapter a : ADAPTERS) {
            if (a.isLoggable(priority, tag)) a.log(priority, tag, message, tr);
        }
    }

    public static void i(String tag, String message) {
        log(android.util.Log.INFO, tag, message, null);
    }
}
