/*
 * Deletes one file on its own thread once the thread is started.
 */
package app.sharesdk2;

import com.lorvodex.xhssharesdk.XhsShareSdkTools;

import java.io.File;

public final class DeleteFileThread extends Thread {

    public final File file;

    public DeleteFileThread(File file) {
        this.file = file;
    }

    public final void run() {
        // The thread is built with no Runnable, so super.run() does nothing and only the delete
        // below does work.
        super.run();
        XhsShareSdkTools.deleteFile(this.file, false);
    }
}
