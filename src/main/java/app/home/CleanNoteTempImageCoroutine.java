/*
 * Deletes leftover temporary note images from the home activity's cache directory inside a
 * coroutine. invoke builds a fresh instance through create and runs invokeSuspend, which does all
 * of its work in one pass without suspending.
 */
package app.home;

import app.log.AppLog;

import com.dorbevo.sigma.home.HomeActivity;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import java.io.File;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.home.HomeActivity$cleanNoteTempImage$1", f = "HomeActivity.kt", l = {}, m = "invokeSuspend")
public final class CleanNoteTempImageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeActivity activity;

    @Override
    public final Object invoke(Object o, Object o1) {
        return ((CleanNoteTempImageCoroutine) (Object) create((CoroutineScope) o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Remove leftover temp_image*.jpg files from the cache directory
        File[] listFiles = this.activity.getCacheDir().listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, and then
        // nothing is deleted.
        if (listFiles != null) {
            for (File file : listFiles) {
                // Both checks are case-sensitive, so temp_image1.jpg matches but TEMP_IMAGE1.JPG
                // does not; subdirectories are not searched.
                if (kotlin.text.StringsKt.startsWith(file.getName(), "temp_image", false) && kotlin.text.StringsKt.endsWith(file.getName(), ".jpg", false)) {
                    // The result of delete is ignored, so a file that cannot be removed is
                    // silently left in place.
                    file.delete();
                }
            }
        }
        // The success message is logged even when some deletes failed or the listing was null.
        AppLog.logDebug(this.activity.logTag, "清除笔详临时文件成功");
        return Unit.INSTANCE;
    }

    public CleanNoteTempImageCoroutine(HomeActivity activity, Continuation<? super CleanNoteTempImageCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CleanNoteTempImageCoroutine(activity, (Continuation) continuation);
    }
}
