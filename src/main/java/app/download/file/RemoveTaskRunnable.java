/*
 * Removes one task record by id from the default task source, then deletes the file at path if it
 * exists. The deletion's result is not checked.
 */
package app.download.file;

import app.download2.ComponentHolder;

import java.io.File;

public final class RemoveTaskRunnable implements Runnable {
    
    public final int taskId;
    public final String path;

    public RemoveTaskRunnable(int taskId, String path) {
        this.taskId = taskId;
        this.path = path;
    }

    @Override
    public final void run() {
        ComponentHolder.instance.getDefaultSource().remove(taskId);
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
    }
}
