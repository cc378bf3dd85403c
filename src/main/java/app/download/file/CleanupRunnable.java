/*
 * Clears every task recorded under group 30 in the default task source. It then deletes each
 * task's temporary download file if one exists.
 */
package app.download.file;

import app.download.DownloadTask;

import app.download2.ComponentHolder;

import java.io.File;
import java.util.List;

public final class CleanupRunnable implements Runnable {
    
    public final int groupId = 30;

    @Override
    public final void run() {
        List<DownloadTask> list = ComponentHolder.instance.getDefaultSource().findByGroup(this.groupId);
        // A null list means there is nothing to clean.
        if (list != null) {
            for (DownloadTask task : list) {
                // The temp path is computed before the record is removed, using the task's dirPath
                // and fileName.
                String p = DownloadFiles.getTempPath(task.dirPath, task.fileName);
                ComponentHolder.instance.getDefaultSource().remove(task.id);
                File f = new File(p);
                if (f.exists()) {
                    // The delete result is ignored, so a file that cannot be removed stays without
                    // any error.
                    f.delete();
                }
            }
        }
    }
}
