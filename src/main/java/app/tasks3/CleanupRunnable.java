/*
 * Runs one of a few fixed, argument-free tasks chosen by kind: 1 re-checks the popup queue, 2
 * shows a fixed toast, and any kind above 4 deletes the cronet_v114 folder under the app cache
 * directory. Kinds 0 and 3 do nothing, and kind 4 only references the debug manager instance.
 */
package app.tasks3;


import com.lorvodex.android.sellavel.debugger.DslPreviewDebugManager;
import com.lorvodex.utils.XYUtilsCenter;

import app.dispatch4.PopupScheduler;
import app.log.AppLog;
import com.lorvodex.utils.core.FileUtils;
import toast.ToastUtils;

import java.io.File;

public final class CleanupRunnable implements Runnable {
    /**
     * Selects the task; values above 4 all take the default cache-deletion branch.
     */
    public final int kind;

    public CleanupRunnable(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // DefaultSurfaceProcessor.executeSafely's failure callback: it does nothing.
                break;
            case 1:
                PopupScheduler.INSTANCE.checkQueue();
                break;
            case 2:
                ToastUtils.showText("已退出，路线和跑量将不再计入");
                break;
            case 3:
                break;
            case 4:
                DslPreviewDebugManager.INSTANCE.getClass();
                break;
            default:
                String absolutePath = XYUtilsCenter.getApplication().getCacheDir().getAbsolutePath();
                AppLog.logDebug("Skynet", "deleteStoragePathAsync cacheDir: " + absolutePath);
                File file = new File(absolutePath, "cronet_v114");
                // A missing folder is only logged, so a repeated run just logs again.
                if (file.exists()) {
                    FileUtils.deleteDir(file);
                } else {
                    AppLog.logDebug("Skynet", "deleteStoragePathAsync cronetDir not exists");
                }
                break;
        }
    }
}
