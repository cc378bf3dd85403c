package app.share4;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.activity.j_2;

import app.log.AppLog;
import app.training.AppUtils;

import app.coroutines.f0;

import j80.h_2;
import kotlin.Unit;

import java.io.File;
import java.io.FileOutputStream;

import o80.d_2;

import app.coroutines2.a_2;

import q80.e;
import q80.i_2;

import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that writes the bitmap as a PNG into a share_images folder under the cache
 * directory. It returns the file's absolute path, or null if any Exception occurs.
 */
@e(c = "com.dorbevo.sigma.run.helper.ShareSchoolRankHelper$saveBitmapToLocal$2", f = "ShareSchoolRankHelper.kt", l = {}, m = "invokeSuspend")
public final class SaveBitmapToLocal extends i_2 implements Function2 {
    public final Context context;
    public final String fileName;
    public final Bitmap bitmap;

    public SaveBitmapToLocal(Context context, Bitmap bitmap, String str, d_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.fileName = str;
        this.bitmap = bitmap;
    }

    @Override
    public final d_2<Unit> create(Object obj, d_2<?> continuation) {
        // Builds a fresh instance with the same context, bitmap and file name, bound to the new
        // continuation.
        return (d_2) new SaveBitmapToLocal(this.context, this.bitmap, this.fileName, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveBitmapToLocal) create((f0) obj, (d_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        h_2.b(obj);
        try {
            File directory = new File(this.context.getCacheDir(), "share_images");
            // The mkdirs result is ignored. If the folder still can't be made, opening the stream
            // throws and the method returns null.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File file = new File(directory, this.fileName);
            // A file with the same name is truncated and overwritten, so reusing a name replaces
            // the earlier image.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality argument of 100 has no effect.
                this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                Unit unit = Unit.INSTANCE;
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    // Close the stream, attaching the failure as the cause
                    AppUtils.closeWithSuppressed(fileOutputStream, th);
                }
            }
            // On the success path the stream is closed with no pending failure to attach.
            AppUtils.closeWithSuppressed(fileOutputStream, null);
            AppLog.logDebug("ShareSchoolRankHelper", "分享图片已保存: " + file.getAbsolutePath());
            return file.getAbsolutePath();
        } catch (Exception e) {
            j_2.a("保存分享图片失败: ", e.getMessage(), "ShareSchoolRankHelper");
            return null;
        }
    }
}
