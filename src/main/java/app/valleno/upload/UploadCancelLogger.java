/*
 * Function1 that ignores its argument and logs a warning that the image upload was cancelled.
 */
package app.valleno.upload;

import app.log.AppLog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UploadCancelLogger implements Function1 {
    public static final UploadCancelLogger INSTANCE = new UploadCancelLogger();

    @Override
    public final Object invoke(Object obj) {
        // Any argument, including null, produces the same log line.
        AppLog.logWarn("HomeValleNoGaoDeFragment", "图片上传被取消");
        return Unit.INSTANCE;
    }
}
