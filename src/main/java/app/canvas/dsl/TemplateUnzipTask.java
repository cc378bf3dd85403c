/*
 * Turns a downloaded template archive into a stored, usable template. run extracts the archive
 * into a temporary directory and confirms that the expected DSL file is there. It then checks the
 * file with the manager's manifest check, moves it into the manager's download area, records the
 * entity and notifies PageLoadTracker and the optional DslDownloadCallback. Each failing stage
 * logs through DslLogger, reports an error code, notifies the callback and stops. The temporary
 * directory is deleted in every outcome, including early returns and exceptions.
 */
package app.canvas.dsl;

import app.canvas.support.DslLogger;
import app.canvas.support.DslLogger.DslErrorTask;
import app.canvas.support.MainThreadDispatcher;
import app.monitor.TemplateInfo;
import app.dsl.PageLoadTracker;
import app.template.DslDownloadCallback;
import app.template.TemplateEntity;
import app.template.TemplatePackageSource;
import app.template.TemplateSourceFactory;
import com.lorvodex.android.sellavel.internal.TemplateLogs.AllDoneLog;
import com.lorvodex.android.sellavel.internal.TemplateLogs.Md5FailedLog;
import com.lorvodex.android.sellavel.internal.TemplateLogs.MissingDslLog;
import com.lorvodex.android.sellavel.internal.TemplateLogs.TemplateUnavailableLog;
import com.lorvodex.android.sellavel.internal.TemplateLogs.UnexpectedErrorLog;
import com.lorvodex.android.sellavel.internal.TemplateLogs.UnzipFailedLog;
import app.dsl.DslTemplateManager;
import com.lorvodex.utils.core.FileUtils;

import java.io.File;

import kotlin.Pair;
import kotlin.io.FilesKt;

/**
 * 模板解压和处理任务
 */
public final class TemplateUnzipTask implements Runnable {
    /**
     * Entity supplied by the caller; on success this same instance gets localPath set and is
     * inserted into the store.
     */
    public final TemplateEntity result;
    /**
     * Path of the archive file; run opens it as a File and extracts it into templateDir.
     */
    public final String unzipDir;
    /**
     * Temporary extraction directory, deleted recursively when run finishes.
     */
    public final String templateDir;
    public final DslTemplateManager templateStore;
    /**
     * Its name selects the DSL file inside the archive, and its name and version tag every report.
     */
    public final TemplateInfo payload;
    /**
     * May be null; every dispatch below checks it first.
     */
    public final DslDownloadCallback callback;

    /**
     * Unzips the package into templateDir, checks that the DSL file named by payload.getName()
     * exists, verifies it, dual-writes it into the store and saves metadata. Codes used: -2 unzip
     * or missing file, -3 verification, -4 dual write or null package source, -5 any other
     * throwable.
     */
    @Override
    public void run() {
        TemplateEntity result;
        try {
            // The inner try limits code -2 to extraction and the file check; anything thrown after
            // it reaches the outer catch as -5.
            try {
                File templateZip = new File(unzipDir);
                FileUtils.unzip(templateZip, templateDir);
                // Example: templateDir /tmp/t and name main.dsl give /tmp/t/main.dsl.
                String dslFilePath = templateDir + File.separator + payload.getName();

                if (!templateStore.fileExists(dslFilePath)) {
                    String msg = "解压失败：缺少产物";

                    DslErrorTask logTask = new DslErrorTask("UnifiedTemplateManager", null, new MissingDslLog(payload));
                    // With logging enabled the error log is posted to a background thread;
                    // otherwise it runs inline here.
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(logTask);
                    } else {
                        logTask.invoke();
                    }
                    PageLoadTracker.reportError(-2, payload.getName(), payload.getVersion(), msg);
                    DslDownloadCallback dslDownloadCallback = callback;
                    if (dslDownloadCallback != null) {
                        dslDownloadCallback.dispatchFailure(payload, -2, msg);
                    }
                    // Returning still runs the finally block, so the extracted files are removed.
                    return;
                }
            } catch (Throwable unzipError) {
                DslErrorTask logTask = new DslErrorTask("UnifiedTemplateManager", unzipError, new UnzipFailedLog(payload, unzipError));
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask);
                } else {
                    logTask.invoke();
                }
                // getMessage can be null, so a fixed text replaces it in both the report and the
                // callback.
                String message = unzipError.getMessage();
                PageLoadTracker.reportError(-2, payload.getName(), payload.getVersion(), message != null ? message : "解压异常");
                DslDownloadCallback dslDownloadCallback = callback;
                if (dslDownloadCallback != null) {
                    String msg = unzipError.getMessage();
                    dslDownloadCallback.dispatchFailure(payload, -2, msg != null ? msg : "解压异常");
                }
                return;
            }
            // Rebuilt because the earlier path variable is scoped to the inner try; it names the
            // same file.
            String dslFilePath1 = new StringBuilder().append(templateDir).append(File.separator).append(payload.getName()).toString();
            // The pair holds the check result and, on failure, the reason that is passed on as the
            // -3 message.
            Pair<Boolean, String> validInfo = templateStore.checkManifest(dslFilePath1);

            if (validInfo.getFirst().booleanValue()) {
                DslLogger.INSTANCE.info("UnifiedTemplateManager", null, new DualWriteStartLog(payload, dslFilePath1));
                String targetPath = payload.getName();
                // The first element of the returned pair decides success; the second is not used
                // here.
                if (templateStore.moveTemplate(payload, dslFilePath1).getFirst()) {
                    result = this.result;
                    // localPath points under the download directory, not templateDir, because
                    // templateDir is deleted in the finally block.
                    result.localPath = templateStore.getDownloadDir() + File.separator + targetPath;
                    // Inserted before success is reported, so the store already holds the entity
                    // when the callback runs.
                    templateStore.getTemplateStore().insert(result);

                    PageLoadTracker.reportSuccess(payload.getName(), payload.getVersion());
                    DslLogger.INSTANCE.info("UnifiedTemplateManager", null, new AllDoneLog(payload));
                    TemplatePackageSource packageSource = TemplateSourceFactory.INSTANCE.create(result);
                    // A null source still leaves the entity stored and success reported to
                    // PageLoadTracker; only the callback sees failure -4.
                    if (packageSource != null) {
                        DslDownloadCallback dslDownloadCallback = callback;
                        if (dslDownloadCallback != null) {
                            dslDownloadCallback.dispatchSuccess(payload, packageSource);
                        }
                    } else {
                        DslDownloadCallback dslDownloadCallback = callback;
                        if (dslDownloadCallback != null) {
                            dslDownloadCallback.dispatchFailure(payload, -4, "Template.from失败");
                        }
                    }
                } else {
                    String msg = "双写失败";

                    DslLogger.INSTANCE.error("UnifiedTemplateManager", null, new TemplateUnavailableLog(payload));
                    PageLoadTracker.reportError(-4, payload.getName(), payload.getVersion(), msg);
                    DslDownloadCallback dslDownloadCallback = callback;
                    if (dslDownloadCallback != null) {
                        dslDownloadCallback.dispatchFailure(payload, -4, msg);
                    }
                }
            } else {
                // Used unchanged as the message for both the error report and the callback.
                String reason = validInfo.getSecond();
                DslErrorTask logTask = new DslErrorTask("UnifiedTemplateManager", null, new Md5FailedLog(payload, validInfo));
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask);
                } else {
                    logTask.invoke();
                }
                PageLoadTracker.reportError(-3, payload.getName(), payload.getVersion(), reason);
                DslDownloadCallback dslDownloadCallback = callback;
                if (dslDownloadCallback != null) {
                    dslDownloadCallback.dispatchFailure(payload, -3, reason);
                }
            }
        } catch (Throwable error) {
            DslErrorTask logTask = new DslErrorTask("UnifiedTemplateManager", error, new UnexpectedErrorLog(payload, error));
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask);
            } else {
                logTask.invoke();
            }
            String message = error.getMessage();
            PageLoadTracker.reportError(-5, payload.getName(), payload.getVersion(), message != null ? message : "unzip or move异常");
            DslDownloadCallback dslDownloadCallback = callback;
            if (dslDownloadCallback != null) {
                String msg = error.getMessage();
                dslDownloadCallback.dispatchFailure(payload, -5, msg != null ? msg : "unzip or move异常");
            }
        } finally {
            // 无论结果如何都清理解压目录
            try {
                // Errors during deletion are swallowed so that cleanup never replaces the outcome
                // already reported.
                FilesKt.deleteRecursively(new File(templateDir));
            } catch (Throwable cause) {
            }
        }
    }

    /**
     * Argument order differs from field order: the entity comes last.
     */
    public TemplateUnzipTask(String unzipDir, String templateDir, DslTemplateManager templateStore, TemplateInfo payload, DslDownloadCallback callback, TemplateEntity result) {
        super();
        this.unzipDir = unzipDir;
        this.templateDir = templateDir;
        this.templateStore = templateStore;
        this.payload = payload;
        this.callback = callback;
        this.result = result;
    }
}
