/*
 * Runs as a coroutine body that decodes the image at path, scaled by maxSize, and returns a Pair
 * of hex colors: the average of a band at the top and a band at the bottom. A failure in decoding
 * or in either band is logged and replaced by "#000000". A CancellationException is rethrown. The
 * bitmap is recycled once both bands have been read.
 */
package app.imagecolor;

import android.graphics.Bitmap;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import app.log.AppLog;

import java.util.Arrays;
import java.util.concurrent.CancellationException;

public final class ColorExtractCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;
    public final String path;
    public final int maxSize;
    public final float topThreshold;
    public final float bottomThreshold;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ColorExtractCoroutine) (Object) create((CoroutineScope) scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        Object result = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        CoroutineScope scope = (CoroutineScope) this.scope;
        Bitmap bitmap;
        try {
            bitmap = ImageColorExtractor.INSTANCE.decodeSampledBitmap(this.path, this.maxSize);
        } catch (Throwable e) {
            // Rethrowing lets a cancelled job end instead of returning default colors.
            if (e instanceof CancellationException) {
                throw (CancellationException) e;
            }
            AppLog.logError("ImageColorExtractor", "loadBitmap fail, path=" + this.path, e);
            // Formats 0 as six hex digits, giving "#000000" for both colors. No bitmap exists on
            // this path, so there is nothing to recycle.
            String defaultColor = String.format("#%06X", Arrays.copyOf(new Object[]{0}, 1));
            return new Pair<>(defaultColor, defaultColor);
        }
        try {
            ImageColorExtractor.RegionConfig regionConfig1 = new ImageColorExtractor.RegionConfig(0.0f, this.topThreshold);
            // The first argument is 0 for the top band and 1 minus bottomThreshold for the bottom
            // band; a bottomThreshold of 0.2 gives 0.8 and 0.2.
            ImageColorExtractor.RegionConfig regionConfig2 =
                    new ImageColorExtractor.RegionConfig(1.0f - this.bottomThreshold, this.bottomThreshold);
            Object result1;
            // Holds any exception as a Result failure, the shape runCatching produces, so the
            // checks below inspect a single value.
            try {
                result1 = ImageColorExtractor.INSTANCE.extractAverageColor(bitmap, regionConfig1);
            } catch (Throwable e) {
                result1 = ResultKt.createFailure(e);
            }
            Throwable th = failureOf(result1);
            if (th instanceof CancellationException) {
                throw (CancellationException) th;
            }
            Throwable topError = failureOf(result1);
            if (topError != null) {
                AppLog.logError("ImageColorExtractor", "extract top fail", topError);
                result1 = String.format("#%06X", Arrays.copyOf(new Object[]{0}, 1));
            }
            // result1 now holds either the extracted value or the fallback. The cast relies on
            // extractAverageColor returning a String.
            String topColor = (String) result1;
            Object result3;
            // The bottom band is read even when the top band failed, and its errors are handled
            // the same way.
            try {
                result3 = ImageColorExtractor.INSTANCE.extractAverageColor(bitmap, regionConfig2);
            } catch (Throwable e) {
                result3 = ResultKt.createFailure(e);
            }
            Throwable th2 = failureOf(result3);
            if (th2 instanceof CancellationException) {
                throw (CancellationException) th2;
            }
            Throwable bottomError = failureOf(result3);
            if (bottomError != null) {
                AppLog.logError("ImageColorExtractor", "extract bottom fail", bottomError);
                result3 = String.format("#%06X", Arrays.copyOf(new Object[]{0}, 1));
            }
            String bottomColor = (String) result3;
            return new Pair<>(topColor, bottomColor);
        } finally {
            // Runs after both bands, including when a cancellation is rethrown, so the bitmap is
            // always released.
            bitmap.recycle();
        }
    }

    public ColorExtractCoroutine(float topThreshold, float bottomThreshold, int maxSize, String path, Continuation completion) {
        super(2, completion);
        this.path = path;
        this.maxSize = maxSize;
        this.topThreshold = topThreshold;
        this.bottomThreshold = bottomThreshold;
    }

    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
        // Copies the constructor values and stores the scope for invokeSuspend to read.
        ColorExtractCoroutine coroutine = new ColorExtractCoroutine(this.topThreshold, this.bottomThreshold, this.maxSize, this.path, completion);
        coroutine.scope = scope;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    /** The exception a failed result carries, or null when it holds a value. */
    private static Throwable failureOf(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
