package app.download.task;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.util.Comparator;

/**
 * Orders tasks by the priority field only; key, type and resumable play no part in the order.
 */
public final class TaskComparator<T> implements Comparator<DownloadTask> {
    @Override
    public final int compare(DownloadTask dt1, DownloadTask dt2) {
        return ComparisonHelper.compareInts(dt1.priority, dt2.priority);
    }
}
