package app.asset;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Comparator;

/**
 * Compares files by lastModified through Intrinsics.compare. Arguments must be File, and
 * files that don't exist report 0.
 */
public final class FileAgeComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return Intrinsics.compare(((File) a).lastModified(), ((File) b).lastModified());
    }
}
