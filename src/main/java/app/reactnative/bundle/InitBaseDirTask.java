/*
 * A background task, named "init_basedir_async" and run at normal priority, that prepares bundle
 * storage. If a legacy "rnBundle" folder exists under the app's files directory, it deletes the
 * folder and resets two stored config entries. It then creates BundleManager's root directory if
 * that directory is absent.
 */
package app.reactnative.bundle;

import app.priority.PriorityLevel;
import android.content.Context;

import com.lorvodex.utils.core.FileUtils;

import java.io.File;

import app.api.AppState;
import app.log.AppLog;
import app.log.LogBusiness;
import app.elvaro.ReactResourceConfig;
import app.task.ThreadNamingRunnable;

public final class InitBaseDirTask extends ThreadNamingRunnable {
    public InitBaseDirTask() {
        super("init_basedir_async", PriorityLevel.NORMAL);
    }

    @Override
    public final void execute() {
        Context context = AppState.application;
        File filesDir;
        String absolutePath;
        if (context != null && (filesDir = context.getFilesDir()) != null) {
            absolutePath = filesDir.getAbsolutePath();
        } else {
            absolutePath = null;
        }
        String oldBundlePath = absolutePath + "/rnBundle";
        File file = new File(oldBundlePath);
        if (file.exists()) {
            FileUtils.deleteDir(file);
            // Both entries are set to null only when the old folder was found, so a fresh install
            // keeps whatever they hold.
            ReactResourceConfig.putConfig("need_update_list", null);
            ReactResourceConfig.putConfig("local_bundle_map", null);
            AppLog.logDebug(LogBusiness.RN_LOG, "ReactFileManager", "检测到旧版 rn ，准备清理旧版 rn 缓存");
        }
        File file2 = new File(BundleManager.INSTANCE.getRootDir());
        // mkdirs also creates missing parent directories, and its boolean result is ignored.
        if (file2.exists()) {
            return;
        }
        file2.mkdirs();
    }
}
