/*
 * Shared callback for a cancelled image upload: invoke casts its argument to Throwable and logs a
 * fixed warning, leaving the throwable's details out of the log.
 */
package app.monthlyreport;

import app.log.AppLog;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class UploadErrorLogCallback implements Function1 {
    public static final UploadErrorLogCallback INSTANCE = new UploadErrorLogCallback();

    @Override
    public final Object invoke(Object obj) {
        Throwable throwable = (Throwable) obj;
        AppLog.logWarn("MonthlyReportFragment", "图片上传被取消");
        return Unit.INSTANCE;
    }
}
