/*
 * Coroutine body that downloads a URL into a temporary file and then moves it onto the target,
 * yielding Boolean true only when that final rename succeeds. create builds a fresh copy holding
 * the same dir, target and url. invoke runs that copy's invokeSuspend at once with Unit. The body
 * makes no suspending call, so the whole download runs on whatever thread invokes it.
 */
package app.splash;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import app.log.AppLog;

import app.training.AppUtils;

import kotlin.io.ByteStreamsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/* compiled from: SplashManager.kt */
@DebugMetadata(c = "com.dorbevo.sigma.splash.SplashManager$downloadFile$2", f = "SplashManager.kt", l = {}, m = "invokeSuspend")
public final class DownloadFileJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File dir;
    public final File target;
    public final String url;

    public DownloadFileJob(File file, File file2, String str, Continuation<? super DownloadFileJob> continuation) {
        super(2, (Continuation) continuation);
        this.dir = file;
        this.target = file2;
        this.url = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DownloadFileJob(this.dir, this.target, this.url, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((DownloadFileJob) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any work starts.
        ResultKt.throwOnFailure(obj);
        // The temp name is the target's name plus .tmp inside dir: for a target named splash.png
        // the bytes go to dir/splash.png.tmp, so a partial download never sits under the target's
        // own name.
        File file = new File(this.dir, this.target.getName() + ".tmp");
        try {
            URLConnection openConnection = new URL(this.url).openConnection();
            // Both timeouts are 10000 ms, so a stalled connect or read ends in an exception
            // instead of blocking indefinitely.
            openConnection.setConnectTimeout(10000);
            openConnection.setReadTimeout(10000);
            InputStream inputStream = openConnection.getInputStream();
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    ByteStreamsKt.copyTo(inputStream, fileOutputStream, 8192);
                } catch (Throwable th) {
                    AppUtils.closeFinally(fileOutputStream, th);
                    throw th;
                }
                AppUtils.closeFinally(fileOutputStream, null);
            } catch (Throwable th) {
                AppUtils.closeFinally(inputStream, th);
                throw th;
            }
            AppUtils.closeFinally(inputStream, null);
            // An existing target is deleted first so the rename can take its place; the delete
            // result is not checked, and a failed rename is only logged and reported as false.
            if (this.target.exists()) {
                this.target.delete();
            }
            boolean renameTo = file.renameTo(this.target);
            if (!renameTo) {
                AppLog.logError("SplashManager", "临时文件 rename 失败: " + file.getName() + " -> " + this.target.getName());
            }
            return Boolean.valueOf(renameTo);
        } catch (Exception e) {
            AppLog.logError("SplashManager", "下载文件失败: " + e.getMessage());
            file.delete();
            return Boolean.FALSE;
        }
    }
}
