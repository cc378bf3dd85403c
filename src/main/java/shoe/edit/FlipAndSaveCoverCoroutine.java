/*
 * Loads an image file as a bitmap, flips it and writes the result as a PNG into a shoe_flip folder
 * in the app cache, returning that File, or null on any exception. It blocks on a Glide future, so
 * it must run off the main thread. create builds a fresh copy with the same fragment and path, and
 * invoke runs that copy at once.
 */
package shoe.edit;

import android.content.Context;
import android.graphics.Bitmap;

import app.log.AppLog;
import app.training.AppUtils;
import com.dorbevo.sigma.run.shoes.ShoeEditFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.run.shoes.ShoeEditFragment$flipAndSaveToCache$2", f = "ShoeEditFragment.kt", l = {}, m = "invokeSuspend")
public final class FlipAndSaveCoverCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String filePath;
    public final ShoeEditFragment fragment;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FlipAndSaveCoverCoroutine) (Object) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any work starts.
        kotlin.ResultKt.throwOnFailure(obj);
        ShoeEditFragment shoeEditFragment = this.fragment;
        Context context = shoeEditFragment.requireContext();
        com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(context).asBitmap().load(this.filePath);
        // Integer.MIN_VALUE for both sizes is Glide's marker for the original image size, so no
        // scaling is applied.
        com.bumptech.glide.request.FutureTarget<Bitmap> bitmapTarget = requestBuilder.submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
        try {
            // get blocks until the load finishes and throws if it fails, which lands in the catch
            // below.
            Bitmap originalBitmap = bitmapTarget.get();
            Bitmap flipped = ShoeEditFragment.Companion.flipBitmap(shoeEditFragment, originalBitmap);
            File dir = new File(context.getCacheDir(), "shoe_flip");
            dir.mkdirs();
            File file = new File(dir, "flipped_cover_" + System.currentTimeMillis() + ".png");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            boolean written;
            try {
                written = flipped.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } catch (Throwable th) {
                AppUtils.closeFinally(fileOutputStream, th);
                throw th;
            }
            AppUtils.closeFinally(fileOutputStream, null);
            // Only the flipped copy is recycled here; the loaded bitmap stays with Glide and is
            // released by the clear in finally.
            flipped.recycle();
            // A false compress leaves an unusable file, so it is deleted and an IOException is
            // thrown, which the catch turns into a logged null result.
            if (!written) {
                file.delete();
                throw new IOException("PNG compress returned false");
            }
            AppLog.logDebug("ShoeEditFragment", "flipAndSaveToCache: 写入成功 " + file.getAbsolutePath() + ", size=" + file.length());
            return file;
        } catch (Exception e) {
            AppLog.logError("ShoeEditFragment", "flipAndSaveToCache 异常", e);
            return null;
        } finally {
            com.bumptech.glide.Glide.with(context).clear(bitmapTarget);
        }
    }

    public FlipAndSaveCoverCoroutine(ShoeEditFragment shoeEditFragment, String str, kotlin.coroutines.Continuation<? super FlipAndSaveCoverCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.fragment = shoeEditFragment;
        this.filePath = str;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new FlipAndSaveCoverCoroutine(this.fragment, this.filePath, (kotlin.coroutines.Continuation) continuation);
    }
}
