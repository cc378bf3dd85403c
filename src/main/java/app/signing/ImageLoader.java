/*
 * Static entry points. loadBitmap runs a BitmapLoadTask on a background scheduler and reports to a
 * LoadCallback on the main thread; saveScreenshot runs ScreenshotSaver on the coroutine IO
 * dispatcher.
 */
package app.signing;

import album.repo.ErrorConsumer;

import android.graphics.Bitmap;

import album.thumbnail.DispatchConsumer;

import app.dispatch2.ActionDispatcher;

import app.pk.observers.StateActionHandler;


import async.BackgroundSchedulers;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.jvm.functions.Function1;

public final class ImageLoader {

    // 加载图片到bitmap
    public static io.reactivex.disposables.Disposable loadBitmap(String imageUrl, int width, int height, float radius, LoadCallback callback, int i) {
        // When bit 8 of i is set, the caller's radius is replaced with 0, so RoundedBitmapCallback
        // passes the decoded bitmap through unchanged.
        if ((i & 8) != 0)
            radius = 0.0F;

        // Border width and color are fixed at 0, so only the no-border rounding branch can run.
        BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(imageUrl, width, height, radius, 0.0F, 0);

        // Observable.create runs the task's subscribe on the work scheduler, and results and
        // errors are delivered on the Android main thread.
        Observable<Bitmap> observable =
                Observable.create(bitmapLoadTask)
                        .subscribeOn(BackgroundSchedulers.workScheduler())
                        .observeOn(AndroidSchedulers.mainThread());
        // The success and error paths are both built around the same callback. The returned
        // Disposable cancels delivery.
        ActionDispatcher successAction = new ActionDispatcher(callback, 29);
        DispatchConsumer successConsumer = new DispatchConsumer(successAction, 7);
        StateActionHandler errorHandler = new StateActionHandler(callback, 9);
        return observable.subscribe(successConsumer, new ErrorConsumer(7, errorHandler));
    }

    public interface LoadCallback<T> {

        void onFailure(Throwable throwable);

        void onSuccess(T t);
    }

    // The Kotlin-callable form: a suspend call that saves on the IO dispatcher.
    public static Object saveScreenshot(Bitmap bitmap, String str, Function1 function1, kotlin.coroutines.Continuation continuation) {
        return saveScreenshot(0, bitmap, str, continuation, function1);
    }

    /**
     * Bit 2 of i drops function1, and bit 8 replaces str with an empty prefix; the four-argument
     * form passes 0, so both are kept. function1 becomes ScreenshotSaver's success callback and no
     * failure callback is given, so a failed save calls nothing.
     */
    public static Object saveScreenshot(int i, Bitmap bitmap, String str, kotlin.coroutines.Continuation continuation, Function1 function1) {
        if ((i & 2) != 0)
            function1 = null;
        if ((i & 8) != 0)
            str = "";
        return kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getIO(),
                new ScreenshotSaver(bitmap, str, null, function1, null),
                continuation);
    }
}
