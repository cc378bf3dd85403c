package app.download.file;

import androidx.camera.core.f0;

import app.download3.DownloadPriority2;

import java.io.File;
import java.io.IOException;


public final class DownloadFiles {
    static {
        new Object() {};
    }
    
    public static final String joinPath(String str, String name) {
        return f0.b(new StringBuilder().append(str), File.separator, name);
    }

    /**
     * The key is the hash of the three parts joined by File.separator. The same inputs always give
     * the same key, but different paths can share one.
     */
    public static final int computeKey(String str, String str2, String str3) {
        return new StringBuilder().append(str).append(File.separator).append(str2).append(File.separator).append(str3).toString().hashCode();
    }

    /**
     * Moves str onto str2, deleting an existing str2 first. Throws IOException if the delete or
     * the rename fails.
     */
    public static final void replaceFile(String str, String str2) throws IOException {
        File file = new File(str);
        try {
            File file2 = new File(str2);
            if (file2.exists() && !file2.delete()) {
                throw new IOException("Deletion Failed");
            } else if (!file.renameTo(file2)) {
                throw new IOException("Rename Failed");
            }
        } finally {
            // This runs on every path, so a failed replace still removes the source file.
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Values matching no listed priority fall back to DOWNLOAD_NORMAL.
     */
    public static DownloadPriority2 fromPriority(int i) {
        DownloadPriority2 download_urgent = DownloadPriority2.DOWNLOAD_URGENT;
        if (i == download_urgent.getPriority()) {
            return download_urgent;
        }
        DownloadPriority2 download_foreground = DownloadPriority2.DOWNLOAD_FOREGROUND;
        if (i == download_foreground.getPriority()) {
            return download_foreground;
        }
        DownloadPriority2 download_background = DownloadPriority2.DOWNLOAD_BACKGROUND;
        if (i == download_background.getPriority()) {
            return download_background;
        }
        return DownloadPriority2.DOWNLOAD_NORMAL;
    }

    /**
     * The temp file sits beside the target, named after it with ".temp" appended.
     */
    public static final String getTempPath(String str, String str2) {
        return joinPath(str, str2) + ".temp";
    }
}
