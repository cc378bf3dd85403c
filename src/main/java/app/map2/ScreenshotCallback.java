/*
 * Implements the one-argument Kotlin callback that receives a saved screenshot's file path. It
 * logs success, then, if the owner's snapshot helper exists, packs the path, request code and
 * converted screen sizes into a JSONObject. That object goes to onTap inside a CommonCallbackModel
 * with code 0 and message "success". The callback returns Unit.INSTANCE and rethrows any failure
 * unchanged.
 */
package app.map2;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.log.AppLog;
import com.lorvodex.utils.core.ScreenUtils;
import map.location.CommonCallbackModel;
import melnelio.GestureListener;
import org.json.JSONObject;

public final class ScreenshotCallback implements Function1 {

    public final int requestCode;
    public final MapCommonManager owner;
    public final int widthDp;

    @Override
    public final Object invoke(Object filePath) {
        try {
            // A non-String argument throws ClassCastException here, which the catch below
            // rethrows.
            String filePath1 = (String) filePath;
            AppLog.logDebug("MapCommonManager", "homeGhosttakeSnapShot saveScreenShotBitmap success");
            GestureListener callback = this.owner.getSnapshotHelper();
            // When the owner has no snapshot helper, the path is only logged and nobody is
            // notified.
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("filePath", filePath1);
                res.put("requestCode", this.requestCode);
                res.put("screen_width_dp", ScreenUtils.px2dp((float) this.widthDp)
                );
                res.put("screen_height_dp", ScreenUtils.px2dp((float) this.widthDp)
                );
                Unit unit = Unit.INSTANCE;
                callback.onTap(new CommonCallbackModel(0, "success", res));
            }
            return Unit.INSTANCE;
        } catch (Throwable error) {
            // sneakyThrow always throws; the throw keyword only satisfies the compiler, and the
            // original Throwable propagates unwrapped even when checked.
            throw sneakyThrow(error);
        }
    }

    public ScreenshotCallback(MapCommonManager owner, int requestCode, int widthDp) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.widthDp = widthDp;
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails and the same object is thrown.
        throw (T) thrown;
    }
}
