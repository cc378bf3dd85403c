/*
 * Logs CDN upload progress under the cutout screen's tag. Each call widens the given Number to
 * double and appends a percent sign.
 */
package shoe.edit;

import app.log.AppLog;
import kotlin.jvm.functions.Function1;

public final class CdnUploadProgressLogger implements Function1<Object, kotlin.Unit> {
    public static final CdnUploadProgressLogger instance = new CdnUploadProgressLogger();

    @Override
    public final kotlin.Unit invoke(Object obj) {
        // Any Number subtype is accepted, for example an Integer 42 is logged as 42.0%.
        double doubleValue = ((Number) obj).doubleValue();
        AppLog.logDebug("ShoeCutoutFragment", "CDN 上传进度: " + doubleValue + "%");
        return kotlin.Unit.INSTANCE;
    }
}
