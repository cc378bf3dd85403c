/*
 * Coroutine body that writes a bitmap as a PNG into a share_images folder under the app cache and
 * returns the file's absolute path. It returns null when there is no context or cache dir, or when
 * writing fails. The file name comes from the key's hash, so repeated calls with the same key
 * return the existing file without encoding again. invoke builds a fresh instance through create
 * and runs invokeSuspend once with Unit.
 */
package app.ui.dispatch;

import android.content.Context;
import android.graphics.Bitmap;

import com.sellafen.slytherin.share.dialog.ShareDialogFragment;

import app.log.AppLog;
import app.training.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.sellafen.slytherin.share.dialog.ShareDialogFragment$saveBitmapToCache$2", f = "ShareDialogFragment.kt", l = {}, m = "invokeSuspend")
public final class SaveBitmapToCacheCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final String key;

    public final ShareDialogFragment fragment;


    public SaveBitmapToCacheCoroutine(ShareDialogFragment shareDialogFragment, String str, Bitmap bitmap, Continuation<? super SaveBitmapToCacheCoroutine> continuation) {
        super(2, (Continuation) continuation);
        fragment = shareDialogFragment;
        key = str;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create copies the captured fragment, key and bitmap into a new instance bound to the
        // given continuation, so each invocation starts from clean state.
        return ((SaveBitmapToCacheCoroutine) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new SaveBitmapToCacheCoroutine(fragment, key, bitmap, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        try {
            // A fragment with no context yields null, and nothing is written.
            Context context = fragment.getContext();
            if (context == null) {
                return null;
            }
            File cacheDir = context.getCacheDir();
            if (cacheDir == null) {
                return null;
            }
            File imageDir = new File(cacheDir, "share_images");
            if (!imageDir.exists()) {
                // The result of mkdirs is not checked; if the folder cannot be made, opening the
                // stream throws and the catch below handles it.
                imageDir.mkdirs();
            }
            // The unsigned hash text avoids a leading minus sign: a hash of -1 gives
            // share_4294967295.png. Keys with equal hashes map to the same file.
            String fileName = "share_" + Integer.toUnsignedString(key.hashCode()) + ".png";
            File imageFile = new File(imageDir, fileName);
            // The same key reuses the already cached file
            if (imageFile.exists()) {
                return imageFile.getAbsolutePath();
            }
            OutputStream outputStream = new FileOutputStream(imageFile);
            try {
                Bitmap bitmap = this.bitmap;
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
                // A false return from compress is turned into an IOException so it takes the same
                // cleanup path as a write error.
                if (!bitmap.compress(compressFormat, 100, outputStream)) {
                    throw new IOException("Bitmap compression failed");
                }
                outputStream.flush();
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    // On failure the stream is closed and the partial file deleted, so a later
                    // call with the same key never finds and returns a truncated image.
                    AppUtils.closeFinally(outputStream, th);
                    imageFile.delete();
                    throw th2;
                }
            }
            AppUtils.closeFinally(outputStream, null);
            return imageFile.getAbsolutePath();
        } catch (Exception e) {
            // Exceptions, but not Errors, are logged and swallowed here, and the caller receives
            // null.
            AppLog.logError("ShareDialogFragment", "保存图片到缓存失败: " + e.getMessage());
        }

        return null;
    }
}
