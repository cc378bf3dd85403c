package upload

import com.lorvodex.android.apm_core.TrackerUploader
import data.blob.StoredBlob
import net.zallario.Uploader

/**
 * One batch upload of the blobs kept in [daoHolder]'s store: app.task2.TaskRunnable (kind 8) reads
 * them all, sends them through [uploader] to [name] in packs of at most 1 MiB and deletes the ones
 * that were sent. [tag] names the task in the log.
 */
class UploadBatchTask(
    val name: String,
    val tag: String,
    val uploader: Uploader<List<ByteArray>>,
    val daoHolder: DaoHolder,
) {
    /** The stored blobs waiting for upload. */
    interface BlobDao {
        fun queryAll(): List<StoredBlob>?

        fun delete(blobs: List<StoredBlob>)
    }

    class DaoHolder(val dao: BlobDao)

    companion object {
        /** The size as TrackerUploader shows it, e.g. 1536 becomes "1.50KB". */
        @JvmStatic
        fun formatSize(size: Long): String = TrackerUploader.formatSize(size)
    }
}
