// Stands in for LogAdapter of the Tencent Cloud core library (com.qcloud.cos:qcloud-foundation, not served): a sink for the
// SDK's log lines.
package com.tencent.qcloud.core.logger;

public interface LogAdapter {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message, Throwable tr);
}
