/*
 * Stand-in for the native-loader base class (package jni, not served). Subclasses declare native methods and the real
 * constructor loads the library that backs them; no such library is shipped here, so construction only counts the
 * loaders built and the native methods stay unlinked.
 */
package jni;

import java.util.concurrent.atomic.AtomicInteger;

public class NativeLoader {
    private static final AtomicInteger CREATED = new AtomicInteger();

    public NativeLoader() {
        CREATED.incrementAndGet();
    }

    /** Number of loaders built so far. */
    public static int createdCount() {
        return CREATED.get();
    }
}
