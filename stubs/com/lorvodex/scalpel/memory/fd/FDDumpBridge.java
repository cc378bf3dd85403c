// Stands in for the memory SDK's fd bridge (com.lorvodex.scalpel, native, not served): the cached fd limit,
// an fd link's target read through the JVM's readlink, and an fd closed through ParcelFileDescriptor.
package com.lorvodex.scalpel.memory.fd;

import android.os.ParcelFileDescriptor;

import java.nio.file.Files;
import java.nio.file.Paths;

public final class FDDumpBridge {
    /** The soft limit of open fds; negative until it has been read. */
    public static volatile int maxOpenFdCount = -1;

    private FDDumpBridge() {
    }

    /** What the link at [path] (an entry of /proc/self/fd) points to; "" when it can't be read. */
    public static String getFdPathNameNative(String path) {
        try {
            return Files.readSymbolicLink(Paths.get(path)).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Closes the fd [fd]. */
    public static void fdCloseNative(int fd) {
        try {
            ParcelFileDescriptor.adoptFd(fd).close();
        } catch (Exception ignored) {
        }
    }
}
