/*
 * Coroutine body that writes a bitmap as a timestamped JPEG under the app files directory in
 * map_screenshot and reports the outcome. The file name is the optional prefix plus an underscore,
 * then IMG_, the local time as yyyyMMdd_HHmmss, and .jpg. A successful write passes the full path
 * to onSuccess; a failed one passes a fixed message to onFailure. ImageLoader.saveScreenshot runs
 * it on the IO dispatcher via withContext.
 */
package app.signing;

import android.graphics.Bitmap;

import com.lorvodex.utils.XYUtilsCenter;

import kotlinx.coroutines.CoroutineScope;

import imagefile.BitmapSaver;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
        c = "com.lorvodex.redmap.basepoimap.utils.LoadImageUtil$saveScreenShotBitmap$2",
        f = "LoadImageUtil.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ScreenshotSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String fileNamePrefix;
    public final Bitmap bitmap;
    public final Function1<String, Unit> onSuccess;
    public final Function1<String, Unit> onFailure;

    // The 2 is the lambda's arity, matching the scope and continuation that invoke takes.
    public ScreenshotSaver(Bitmap bitmap, String fileNamePrefix, Continuation continuation, Function1 onSuccess, Function1 onFailure) {
        super(2, continuation);
        this.fileNamePrefix = fileNamePrefix;
        this.bitmap = bitmap;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each invoke builds a fresh copy via create, bound to the given continuation, and runs it
        // with Unit; captured values are shared but run state is not.
        return ((ScreenshotSaver) (Object) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object var1, Continuation<?> continuationUnSuspended) {
        return (Continuation<Unit>) (Continuation) new ScreenshotSaver(this.bitmap, this.fileNamePrefix, continuationUnSuspended, this.onSuccess, this.onFailure);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        String prefix;
        // length() is called on fileNamePrefix, so a null prefix throws here. An empty prefix adds
        // no underscore.
        if (fileNamePrefix.length() > 0) {
            prefix = fileNamePrefix + '_';
        } else {
            prefix = "";
        }
        // The time has one-second resolution, so two saves with the same prefix within the same
        // second get the same path.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String fileName = prefix + "IMG_" + format.format(new Date()) + ".jpg";
        String filePath = XYUtilsCenter.getApplication().getFilesDir().getAbsolutePath() + File.separator + "map_screenshot" + File.separator + fileName;
        File targetFile = new File(filePath);
        // Returns null rather than Unit.INSTANCE when the callback for the outcome is null.
        if (BitmapSaver.save(targetFile, bitmap)) {
            if (this.onSuccess != null) {
                this.onSuccess.invoke(filePath);
                return Unit.INSTANCE;
            }
        } else if (this.onFailure != null) {
            this.onFailure.invoke("saveScreenShotBitmap fail");
            return Unit.INSTANCE;
        }
        return null;
    }
}
