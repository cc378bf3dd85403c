/*
 * Logs progress of the flipped-image upload on the edit screen's tag. Each call converts the given
 * Number to double and prints it followed by a percent sign.
 */
package shoe.edit;

import app.log.AppLog;
import kotlin.jvm.functions.Function1;

public final class FlippedUploadProgressLogger implements Function1<Object, kotlin.Unit> {
    public static final FlippedUploadProgressLogger instance = new FlippedUploadProgressLogger();

    @Override
    public final kotlin.Unit invoke(Object obj) {
        double doubleValue = ((Number) obj).doubleValue();
        AppLog.logDebug("ShoeEditFragment", "uploadFlippedImageToCDN: 进度 " + doubleValue + "%");
        return kotlin.Unit.INSTANCE;
    }
}
