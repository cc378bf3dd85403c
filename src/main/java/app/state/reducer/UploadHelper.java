/*
 * Groups file helpers for the upload flow: clearing saved map screenshots, deleting one cached
 * file, copying a content uri into the cache directory, and sending files through a batch
 * uploader. Every upload entry point funnels into batchUpload. batchUpload wraps the paths as
 * uploadables and routes listener events to five function callbacks through BatchUploadCallbacks.
 * uploadWithDefaults$default fills callbacks from a bit mask, and uploadAndAwait turns the success
 * and failure callbacks into a coroutine result. The file helpers catch exceptions and log them
 * instead of throwing.
 */
package app.state.reducer;

import android.content.Context;
import android.net.Uri;


import app.animation4.ActionDispatcher;
import app.animation4.DispatchFunction;
import app.animation4.MiscActionDispatcher;
import app.dispatch.CallbackDispatcher;
import kotlin.io.ByteStreamsKt;
import app.log.AppLog;
import app.training.AppUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionActions;
import com.sellafen.slytherin.biz_common.fragment.collection.StateCopyFunction;
import com.lorvodex.uploader.api.BatchParamsV2;
import com.lorvodex.uploader.api.FileBatchUploader;
import com.lorvodex.uploader.api.RobusterClient;
import com.lorvodex.uploader.api.Uploadable;
import com.lorvodex.utils.XYUtilsCenter;

import kotlin.text.StringsKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import kotlin.Unit;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class UploadHelper {
    public static final UploadHelper INSTANCE = new UploadHelper();

    /**
     * Deletes files directly inside the map_screenshot folder of the app's files directory, with
     * scene narrowing which ones go; subfolders are left alone and not counted.
     */
    public static void cleanMapScreenshots(final String scene) {
        try {
            File file = new File(XYUtilsCenter.getApplication().getFilesDir(), "map_screenshot");
            if (file.exists() && file.isDirectory()) {
                final File[] files = file.listFiles();
                // Requires a non-null, non-empty array; listFiles returns null when the directory
                // cannot be read.
                if (files != null && (files.length == 0) ^ true) {
                    AppLog.logDebug("UploadHelper", "发现map_screenshot目录下有 " + files.length + " 个文件, scene=" + scene);
                    int deletedCount = 0;
                    int skippedCount = 0;
                    for (File child : files) {
                        if (child.isFile()) {
                            // Example: with scene "trip", "trip_1.png" is deleted while
                            // "walk_1.png" is counted as skipped; with an empty scene, every file
                            // is deleted.
                            try {
                                // with a scene given, only files prefixed by it are deleted
                                if ((scene.length() <= 0 ? false : true) && !StringsKt.startsWith(child.getName(), scene + "_", false)) {
                                    skippedCount++;
                                } else if (child.delete()) {
                                    deletedCount++;
                                    AppLog.logDebug("UploadHelper", "删除截图文件: " + child.getName());
                                } else {
                                    AppLog.logWarn("UploadHelper", "删除截图文件失败: " + child.getName());
                                }
                            } catch (Exception e) {
                                // A failure on one file is logged, and the loop moves on to the
                                // rest.
                                AppLog.logError("UploadHelper", "删除截图文件异常: " + child.getName() + ", " + e.getMessage());
                            }
                        }
                    }
                    AppLog.logDebug("UploadHelper", "map_screenshot目录清理完成，共删除 " + deletedCount + " 个文件，跳过 " + skippedCount + " 个文件");
                } else {
                    AppLog.logDebug("UploadHelper", "map_screenshot目录为空");
                }
            } else {
                AppLog.logDebug("UploadHelper", "map_screenshot目录不存在");
            }
        } catch (Exception e) {
            AppLog.logError("UploadHelper", "清理map_screenshot目录异常: " + e.getMessage());
        }
    }

    /**
     * Deletes one file by path and logs whether it was removed, failed to delete or did not exist;
     * the caller gets no result.
     */
    public static void deleteLocalCacheFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                if (file.delete()) {
                    AppLog.logDebug("PostSessionUploader", "本地缓存文件删除成功: ".concat(path));
                } else {
                    AppLog.logWarn("PostSessionUploader", "本地缓存文件删除失败: ".concat(path));
                }
            } else {
                AppLog.logWarn("PostSessionUploader", "本地缓存文件不存在: ".concat(path));
            }
        } catch (Exception e) {
            AppLog.logError("PostSessionUploader", "删除本地缓存文件异常: " + e.getMessage());
        }
    }

    // Copies the content behind the uri into a cache file; returns its path, or null on failure.
    public static String copyUriToCache(String index, Uri uri, Context context) {
        // The index and current milliseconds keep names apart, for example index "2" at 123 ms
        // gives temp_image2_123.jpg; the .jpg suffix is fixed whatever the content is.
        String fileName = "temp_image" + index + "_" + TimeUtils.getNowMills() + ".jpg";
        File file = new File(context.getCacheDir(), fileName);
        try {
            InputStream input = context.getContentResolver().openInputStream(uri);
            FileOutputStream output;
            try {
                output = new FileOutputStream(file);
            } catch (Exception e) {
                // If the output file cannot be opened, the input is closed before the exception
                // reaches the outer handler.
                if (input != null) {
                    AppUtils.closeFinally(input, e);
                }
                throw e;
            }
            if (input != null) {
                try {
                    try {
                        // Copies with an 8192-byte buffer; on failure the output and then the
                        // input are closed with the error before it is rethrown.
                        ByteStreamsKt.copyTo(input, output, 8192);
                    } catch (Throwable e) {
                        AppUtils.closeFinally(output, e);
                        throw e;
                    }
                    AppUtils.closeFinally(output, null);
                } catch (Throwable e) {
                    AppUtils.closeFinally(input, e);
                    throw e;
                }
                AppUtils.closeFinally(input, null);
            } else {
                // A null input stream still leaves an empty file behind, and its path is returned.
                output.close();
            }
        } catch (Exception e) {
            // Any failure in opening or copying yields null instead of an exception.
            e.printStackTrace();
            AppLog.logError("PostSessionUploader", "PostSessionUploader Exception 55: " + e);
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Uploads one file with the default completion, progress and start callbacks; only the
     * failure and success callbacks are the caller's.
     */
    public static void uploadWithDefaults(String filePath, Function2 onFailure, Function1 onSuccess) {
        // The value 52 sets bits 4, 0x10 and 0x20 and leaves bits 8 and 0x40 clear. So the
        // caller's failure and success callbacks are used, and the null progress argument is
        // replaced by a default.
        uploadWithDefaults$default(filePath, onFailure, null, onSuccess, 4 | 0x10 | 0x20);
    }

    // Bits of mask select a default callback in place of the given or missing one.
    public static void uploadWithDefaults$default(String filePath, Function2 onFailed, Function1 onProgress, Function1 onSuccess, int mask) {
        // Bits 4 and 0x20 have no caller argument, so when either is clear the completion or start
        // callback is null. Bits 8, 0x10 and 0x40 replace the given failure, progress or success
        // callback.
        TrailDetailStateUpdater onCompleteDefault = (mask & 4) != 0 ? new TrailDetailStateUpdater(0) : null;
        Function2 onFailedCallback = (mask & 8) != 0 ? new MixedStateUpdater(0) : onFailed;
        Function1 onProgressCallback = (mask & 0x10) != 0 ? new ActionDispatcher(1) : onProgress;
        MiscActionDispatcher onStartDefault = (mask & 0x20) != 0 ? new MiscActionDispatcher(5) : null;
        Function1 onSuccessCallback = (mask & 0x40) != 0 ? new CallbackDispatcher(4) : onSuccess;
        // The single path is wrapped in a one-element list so it goes through the same batch path.
        batchUpload(kotlin.collections.CollectionsKt.listOf(new String[]{filePath}), onCompleteDefault, onFailedCallback, onProgressCallback, onStartDefault, onSuccessCallback);
    }

    /**
     * Starts an asynchronous batch upload for the given paths; results arrive only through the
     * callbacks. An empty list calls onFailed with two empty strings and uploads nothing.
     */
    public static void batchUpload(List filePaths, Function2 onComplete, Function2 onFailed, Function1 onProgress, Function1 onStart, Function1 onSuccess) {
        if (filePaths.isEmpty()) {
            onFailed.invoke("", "");
        } else {
            // A new client and uploader are built on each call; nothing is reused between uploads.
            RobusterClient client = new RobusterClient(31, "projectS", com.lorvodex.uploader.api.Env.PROD);
            FileBatchUploader fileBatchUploader = new FileBatchUploader(client);
            ArrayList<Uploadable> uploadables = new ArrayList<>();
            for (String path : (List<String>) filePaths) {
                uploadables.add(new Uploadable.Builder().filePath(path).build());
            }
            fileBatchUploader.batchUploadFile(new BatchParamsV2.Builder().addUploadables(uploadables).build(), new BatchUploadCallbacks(onComplete, onFailed, onProgress, onStart, onSuccess));
        }
    }

    public static void uploadFiles(List<String> filePaths, Function1<? super ArrayList<String>, Unit> onSuccess, Function1<? super Double, Unit> onProgress) {
        // The caller's onSuccess goes into the completion wrapper, not the per-file success slot;
        // failure, start and success use fixed functions.
        batchUpload(filePaths, new PieceCollectionActions(onSuccess, 1), new MixedStateUpdater(0), onProgress, new DispatchFunction(4), new StateCopyFunction(2));
    }

    /**
     * Suspends until one file finishes uploading, then returns its file id, or null if the upload
     * fails.
     */
    public static Object uploadAndAwait(String filePath, kotlin.coroutines.Continuation<? super String> continuation) {
        MiscActionDispatcher onProgress = new MiscActionDispatcher(4);
        // Intercepting the caller's continuation lets the callbacks resume it on the caller's
        // dispatcher.
        kotlinx.coroutines.CancellableContinuationImpl<String> cancellableContinuationImpl = new kotlinx.coroutines.CancellableContinuationImpl<>(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation), 1);
        // Links the continuation to the caller's job before the upload starts, so cancelling the
        // caller cancels the wait.
        cancellableContinuationImpl.initCancellability();
        // Mask 36 is 4|0x20: completion and start take defaults, and the failure, progress and
        // success callbacks built here are kept.
        uploadWithDefaults$default(filePath, new ResumeStringOnFailure(cancellableContinuationImpl), onProgress, new ResumeFileIdOnSuccess(cancellableContinuationImpl), 36);
        // If a callback has already resumed, getResult gives the id or null; otherwise it gives
        // the suspension marker that makes the caller wait.
        Object result = cancellableContinuationImpl.getResult();
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }
}
