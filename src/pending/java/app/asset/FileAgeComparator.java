package app.asset;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.io.File;
import java.util.Comparator;

/**
 * Compares files by lastModified through ComparisonHelper.compareLong. Arguments must be File, and
 * files that don't exist report 0.
 */
public final class FileAgeComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonHelper.compareLong(((File) a).lastModified(), ((File) b).lastModified());
    }
}
