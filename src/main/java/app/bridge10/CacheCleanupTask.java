/*
 * Runs on a thread named rel_res at normal priority and deletes the external capture directory. It
 * then removes the font directory once the sizes of its top-level entries add up to more than 10
 * MiB.
 */
package app.bridge10;

import app.horizon.system.FontCache;
import app.priority.PriorityLevel;
import app.task.ThreadNamingRunnable;

import audio.StoragePaths;

import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.utils.core.FileUtils;

import java.io.File;

public final class CacheCleanupTask extends ThreadNamingRunnable {
    public CacheCleanupTask() {
        super("rel_res", PriorityLevel.NORMAL);
    }

    @Override // app.task.ThreadNamingRunnable
    public final void execute() {
        File externalFileDir = StoragePaths.INSTANCE.getExternalFileDir("capture");
        // Without an external capture directory the method returns here, so the font size check is
        // skipped as well.
        if (externalFileDir == null) {
            return;
        }
        FileUtils.delete(externalFileDir);
        String fontDirectory = FontCache.getFontDirectory(XYUtilsCenter.getApplication());
        File file = fontDirectory != null ? new File(fontDirectory) : null;
        long j = 0;
        if (file != null && file.exists()) {
            if (file.isFile()) {
                j = file.length();
            } else {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File file2 : listFiles) {
                        j += diskutil.DiskFileUtils.sizeOf(file2);
                    }
                }
            }
        }
        // 10485760 is 10 × 1024 × 1024 bytes; j stays 0 when the font directory is missing.
        if (j > 10485760) {
            // Holds the FontCache instance lock so the deletion does not interleave with other
            // code synchronizing on the same object.
            synchronized (FontCache.INSTANCE) {
                FileUtils.delete(FileUtils.getFileByPath(fontDirectory));
            }
        }
    }
}
