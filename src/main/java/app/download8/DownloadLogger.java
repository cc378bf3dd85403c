/*
 * Implements LogSink by writing each message as an info entry under the APP_LOG business with the
 * fixed tag DownloadLog.
 */
package app.download8;

import app.log.AppLog;
import app.log.LogBusiness;
import app.download6.LogSink;

public final class DownloadLogger implements LogSink {
    @Override
    public void log(String message) {
        AppLog.logInfo(LogBusiness.APP_LOG, "DownloadLog", message);
    }
}
