// Stands in for the download library's in-memory task store (not served): the download tasks of a
// process that keeps no database, held in a map by id for the life of the process.
package downloaddb

import app.download.DownloadDao
import app.download.DownloadTask
import java.util.concurrent.ConcurrentHashMap

class MemoryDbHelper : DownloadDao {
    private val tasks = ConcurrentHashMap<Int, DownloadTask>()

    override fun findById(id: Int): DownloadTask? = tasks[id]

    override fun findByGroup(groupId: Int): List<DownloadTask> = emptyList()

    override fun findByUrl(url: String): List<DownloadTask> = tasks.values.filter { it.url == url }

    override fun insert(downloadTask: DownloadTask) {
        tasks[downloadTask.id] = downloadTask
    }

    override fun remove(id: Int) {
        tasks.remove(id)
    }

    override fun update(downloadTask: DownloadTask) {
        tasks[downloadTask.id] = downloadTask
    }
}
