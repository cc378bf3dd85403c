/*
 * Forwards each logcat line that lacks the case-sensitive marker [-xhs_log-] to XyLog.LogWriter
 * under the LOGCAT business type, with an empty third argument.
 */
package com.lorvodex.xhs.xylog;

import app.log.LogBusiness;
import app.logcat.LogcatPrinter;
import kotlin.text.StringsKt;

public final class XhsLogPrinter implements LogcatPrinter {
    @Override public final void log(String tag) {
        if (!StringsKt.contains(tag, "[-xhs_log-]", false)) {
            XyLog.LogWriter.log(1, LogBusiness.LOGCAT.getBusinessType(), "", tag);
        }
    }
}
