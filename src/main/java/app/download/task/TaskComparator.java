/*
 * Orders DownloadTasks by ascending priority number. Integer.compare avoids the overflow that
 * subtracting two priorities could cause.
 */
package app.download.task;

import java.util.Comparator;

public final class TaskComparator<T> implements Comparator<DownloadTask> {
    @Override
    public final int compare(DownloadTask dt1, DownloadTask dt2) {
        return Integer.compare(dt1.priority, dt2.priority);
    }
}
