/*
 * Declares how download task records are found by id, group or URL, inserted, updated and removed
 * by id.
 */
package app.download;

import java.util.List;

public interface DownloadDao {

    DownloadTask findById(int id);

    List<DownloadTask> findByGroup(int groupId);

    List<DownloadTask> findByUrl(String url);

    void insert(DownloadTask downloadTask);

    void remove(int id);

    void update(DownloadTask downloadTask);
}
