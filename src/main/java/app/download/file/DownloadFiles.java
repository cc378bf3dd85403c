/*
 * Path and key helpers for downloads. joinPath and getTempPath build file locations, and
 * computeKey hashes an identity triple. replaceFile moves a finished file into place, and
 * fromPriority maps a number back to a DownloadTaskPriority.
 */
package app.download.file;

import androidx.camera.core.StringConcatOutlines;

import app.download3.DownloadTaskPriority;

import java.io.File;
import java.io.IOException;


public final class DownloadFiles {
    static {
        new Object() {};
    }
    
    public static final String joinPath(String dirPath, String name) {
        return StringConcatOutlines.concat(new StringBuilder().append(dirPath), File.separator, name);
    }

    public static final int computeKey(String businessId, String sceneName, String namespace) {
        // Example on Android: ("a", "b", "c") hashes "a/b/c". Different triples can share a key:
        // ("a/b", "c", "d") and ("a", "b/c", "d") build the same string, and String.hashCode is
        // only 32 bits.
        return new StringBuilder().append(businessId).append(File.separator).append(sceneName).append(File.separator).append(namespace).toString().hashCode();
    }

    /**
     * Moves sourcePath onto targetPath, deleting an existing targetPath first. Throws IOException if the delete or
     * the rename fails.
     */
    public static final void replaceFile(String sourcePath, String targetPath) throws IOException {
        File file = new File(sourcePath);
        try {
            File file2 = new File(targetPath);
            // If the existing target cannot be deleted, the method throws before any rename is
            // attempted.
            if (file2.exists() && !file2.delete()) {
                throw new IOException("Deletion Failed");
            } else if (!file.renameTo(file2)) {
                throw new IOException("Rename Failed");
            }
        } finally {
            // This runs on success and failure alike. After a successful rename the source no
            // longer exists, but after a thrown failure the source file is deleted too.
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Checks URGENT, FOREGROUND and BACKGROUND in turn by their getPriority values. Any other
     * number, including NORMAL's own value, returns DOWNLOAD_NORMAL.
     */
    public static DownloadTaskPriority fromPriority(int i) {
        DownloadTaskPriority download_urgent = DownloadTaskPriority.DOWNLOAD_URGENT;
        if (i == download_urgent.getPriority()) {
            return download_urgent;
        }
        DownloadTaskPriority download_foreground = DownloadTaskPriority.DOWNLOAD_FOREGROUND;
        if (i == download_foreground.getPriority()) {
            return download_foreground;
        }
        DownloadTaskPriority download_background = DownloadTaskPriority.DOWNLOAD_BACKGROUND;
        if (i == download_background.getPriority()) {
            return download_background;
        }
        return DownloadTaskPriority.DOWNLOAD_NORMAL;
    }

    public static final String getTempPath(String dirPath, String fileName) {
        // Example on Android: ("/d", "f.apk") gives "/d/f.apk.temp". CleanupRunnable deletes files
        // at these paths.
        return joinPath(dirPath, fileName) + ".temp";
    }
}
