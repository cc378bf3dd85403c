/*
 * Writes a bitmap as a PNG into a share_images folder under the app cache directory as a coroutine
 * body, yielding the file's absolute path, or null if any exception occurs. create copies the
 * captured context, bitmap and file name into a new instance bound to the given continuation.
 * invoke builds that instance and runs invokeSuspend, which runs straight through without
 * suspending.
 */
package app.share4;

import android.content.Context;
import android.graphics.Bitmap;

import app.log.AppLog;
import app.training.AppUtils;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.run.helper.ShareSchoolRankHelper$saveBitmapToLocal$2", f = "ShareSchoolRankHelper.kt", l = {}, m = "invokeSuspend")
public final class SaveBitmapToLocal extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final String fileName;
    public final Bitmap bitmap;

    public SaveBitmapToLocal(Context context, Bitmap bitmap, String str, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.fileName = str;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each start gets its own instance, reusing the captured inputs with a different
        // continuation.
        return (Continuation) new SaveBitmapToLocal(this.context, this.bitmap, this.fileName, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveBitmapToLocal) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before any file work starts.
        ResultKt.throwOnFailure(obj);
        try {
            File directory = new File(this.context.getCacheDir(), "share_images");
            if (!directory.exists()) {
                // The mkdirs result is not checked; if the folder cannot be made, opening the
                // stream below throws and the outer catch returns null.
                directory.mkdirs();
            }
            // An existing file with the same name is overwritten, because FileOutputStream
            // truncates it on open.
            File file = new File(directory, this.fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // PNG is lossless, so compress ignores the quality of 100.
                this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                Unit unit = Unit.INSTANCE;
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    // Close the stream, attaching the failure as the cause
                    AppUtils.closeFinally(fileOutputStream, th);
                }
            }
            // The success path closes the stream with no pending error.
            AppUtils.closeFinally(fileOutputStream, null);
            AppLog.logDebug("ShareSchoolRankHelper", "分享图片已保存: " + file.getAbsolutePath());
            // The caller receives this path on success and null from the catch below on failure.
            return file.getAbsolutePath();
        } catch (Exception e) {
            AppLog.logError("ShareSchoolRankHelper", "保存分享图片失败: " + e.getMessage());
            return null;
        }
    }
}
