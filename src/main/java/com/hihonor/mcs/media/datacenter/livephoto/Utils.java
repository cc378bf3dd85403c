/*
 * Static helpers for the live-photo code. They copy a stream, or only its tail, into another
 * stream or a file, create and delete temporary files, and check a file or a LivePhoto before use.
 * Every copy ends in saveInputStreamToFile(InputStream, OutputStream), which closes the input; the
 * File overloads open and close the output around it. File creation and deletion use java.nio.file
 * and act only on API level 26 (O) or higher; on older levels they return null or do nothing.
 * Failures to close, create or delete are logged, not thrown.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import android.os.Build;
import android.text.TextUtils;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

class Utils {
    private static final String TAG = "MDC_Utils";

    public Utils() {
    }

    /**
     * Catches and logs anything close() throws, errors included, and ignores null, so it can run
     * without a check inside a finally block.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable th) {
            ComparisonHelper.logWarning(TAG, "close fail.");
        }
    }

    /**
     * Creates an empty file with a generated name and a .tmp suffix in the default temporary
     * directory. Returns null below API 26 and when creation fails, so callers must check the
     * result.
     */
    public static File createTmpFile() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return new File(Files.createTempFile(null, ".tmp").toString());
            }
            return null;
        } catch (IOException e2) {
            ComparisonHelper.logWarning(TAG, "createTmpFile fail:" + e2.getMessage());
            return null;
        }
    }

    /**
     * Returns at once for null, for a file that does not exist and below API 26; a failed delete
     * is logged.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.deleteIfExists(file.toPath());
            }
        } catch (IOException e2) {
            ComparisonHelper.logWarning(TAG, "delete fail:" + e2.getMessage());
        }
    }

    // Copies the whole input into the output and always closes the input stream.
    public static long saveInputStreamToFile(InputStream inputStream, OutputStream outputStream) throws IOException {
        // -1 means one of the streams was null; otherwise the result is the number of bytes
        // copied, so an empty input gives 0.
        long j2 = -1;
        if (inputStream != null && outputStream != null) {
            j2 = 0;
            try {
                // Reads in 32768-byte chunks: a 100000-byte input takes reads of 32768, 32768,
                // 32768 and 1696 bytes.
                byte[] bArr = new byte[32768];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(bArr, 0, read);
                    j2 += read;
                }
            } finally {
                inputStream.close();
            }
        } else if (inputStream != null) {
            inputStream.close();
        }
        return j2;
    }

    // Copies only the last i bytes of the input; returns 0 if the skip falls short.
    public static long saveTailInputStreamToFile(InputStream inputStream, OutputStream outputStream, int i) throws IOException {
        // Treats available() as the remaining length. A tail longer than that returns -1 and
        // leaves the input open.
        if (inputStream == null || outputStream == null || i > inputStream.available()) {
            return -1L;
        }
        // Number of bytes to skip so that exactly i remain: with 5000 available and i = 1200, 3800
        // are skipped and 1200 copied.
        int available = inputStream.available() - i;
        long skipStream = MediaUtils.skipStream(inputStream, available);
        // A short skip returns 0, as opposed to -1 for bad arguments, and the input is not closed
        // on this path.
        if (skipStream != available) {
            ComparisonHelper.logError(TAG, "saveTailInputStreamToFile skip error,skip: " + skipStream + ", should: " + available);
            return 0L;
        }
        return saveInputStreamToFile(inputStream, outputStream);
    }

    /**
     * Returns true when the file already exists or an empty one was just created. Null throws
     * NullPointerException, and createNewFile can throw IOException, for example when the parent
     * directory is missing.
     */
    public static boolean validateFile(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("input param is invalid");
        }
        if (file.exists() || file.createNewFile()) {
            return true;
        }
        ComparisonHelper.logWarning(TAG, "file not exits, createNewFile fail");
        return false;
    }

    /**
     * A null LivePhoto, photo or video throws NullPointerException, and a duration of zero or less
     * returns false. A negative frame index or start is set to 0 on the object passed in, so a
     * true result can come with changes to the argument.
     */
    public static boolean validateParameters(LivePhoto livePhoto) {
        if (livePhoto == null) {
            throw new NullPointerException("input param is invalid");
        }
        if (livePhoto.getPhoto() == null || livePhoto.getVideo() == null) {
            throw new NullPointerException("LivePhoto param is invalid");
        }
        if (livePhoto.getDuration() <= 0) {
            ComparisonHelper.logWarning(TAG, "LivePhoto duration is invalid");
            return false;
        }
        if (livePhoto.getFrameIndex() < 0) {
            livePhoto.setFrameIndex(0);
        }
        if (livePhoto.getStart() < 0) {
            livePhoto.setStart(0L);
            return true;
        }
        return true;
    }

    /**
     * Ignores null or empty paths and does nothing below API 26. A missing file is not an error
     * because deleteIfExists is used.
     */
    public static void deleteFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.deleteIfExists(Paths.get(str, new String[0]));
            }
        } catch (IOException e2) {
            ComparisonHelper.logWarning(TAG, "delete fail:" + e2.getMessage());
        }
    }

    /**
     * Truncates and overwrites the file. Try-with-resources closes the output, and the inner copy
     * closes the input. Null arguments return -1 without closing the input.
     */
    public static long saveInputStreamToFile(InputStream inputStream, File file) throws IOException {
        if (inputStream == null || file == null) {
            return -1L;
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            return saveInputStreamToFile(inputStream, fileOutputStream);
        }
    }

    /**
     * Works like the overwrite variant, except that z = true appends to the file's existing
     * content.
     */
    public static long saveInputStreamToFile(InputStream inputStream, File file, boolean z) throws IOException {
        if (inputStream == null || file == null) {
            return -1L;
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file, z)) {
            return saveInputStreamToFile(inputStream, fileOutputStream);
        }
    }
}
