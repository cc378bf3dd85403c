package app.reactnative.bundle;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

public final class TrashFileNamer {
    public static final AtomicLong counter = new AtomicLong();

    // Returns a not yet existing sibling of the file, marked with a unique "_trash_" suffix
    public static File newTrashFile(File file) {
        while (true) {
            // nanoTime plus the counter keep names distinct even for calls in the same nanosecond.
            // The loop retries while the name is taken.
            File candidate = new File(file.getParentFile(), file.getName() + "_trash_" + System.nanoTime() + "_" + counter.incrementAndGet());
            if (!candidate.exists()) {
                return candidate;
            }
        }
    }
}
