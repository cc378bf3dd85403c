// Stands in for the un7zlib native 7z extractor (not served): extracts a .7z archive with
// commons-compress's SevenZFile instead of the native library.
package com.lorvodex.un7zlib;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Z7Extractor {
    private static final int ERROR_CODE_PATH_ERROR = 1;
    private static final int ERROR_CODE_EXTRACT_ERROR = 2;

    private Z7Extractor() {
    }

    /** Extracts every entry of the archive at inPath below outDir, reporting through callback. */
    public static void extractFile(String inPath, String outDir, IExtractCallback callback) {
        File in = new File(inPath);
        File out = new File(outDir);
        if (!in.isFile() || (!out.isDirectory() && !out.mkdirs())) {
            if (callback != null) {
                callback.onError(ERROR_CODE_PATH_ERROR, "file not exists: " + inPath + " -> " + outDir);
            }
            return;
        }
        if (callback != null) {
            callback.onStart();
        }
        try (SevenZFile archive = new SevenZFile(in)) {
            if (callback != null) {
                int count = 0;
                for (SevenZArchiveEntry ignored : archive.getEntries()) {
                    count++;
                }
                callback.onGetFileNum(count);
            }
            String root = out.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            SevenZArchiveEntry entry;
            while ((entry = archive.getNextEntry()) != null) {
                File target = new File(out, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(target)) {
                    int n;
                    while ((n = archive.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
                if (callback != null) {
                    callback.onProgress(entry.getName(), target.getAbsolutePath(), entry.getSize());
                }
            }
        } catch (IOException | RuntimeException e) {
            if (callback != null) {
                callback.onError(ERROR_CODE_EXTRACT_ERROR, e.toString());
            }
            return;
        }
        if (callback != null) {
            callback.onSucceed();
        }
    }
}
