package app.album

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.MediaStore
import com.dorbevo.sigma.camvault.R
import media.AlbumRepository

/**
 * The album list of the media store: type 1 reads images, 2 videos, any other value both (as
 * AlbumCursorLoader). The list's cursor has the columns AlbumBean.CursorParser reads; callback
 * receives it when the repository loads the albums.
 */
class AlbumCollection(@JvmField val context: Context, @JvmField val type: Int) {
    @JvmField var callback: AlbumRepository? = null

    /**
     * One row for all media (album id "-1") and then one row per bucket, newest-modified first,
     * each with its newest item as cover and its item count.
     */
    fun queryAlbums(): Cursor {
        val (selection, selectionArgs) = when (type) {
            1 -> "media_type=? AND _size>0" to arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
            2 -> "media_type=? AND _size>0" to arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
            else -> "(media_type=? OR media_type=?) AND _size>0" to arrayOf(
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
            )
        }
        val cursor = context.contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            arrayOf(MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA),
            selection, selectionArgs, MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
        )
        // bucket id -> [name, cover path, count], in the order buckets first appear.
        val buckets = LinkedHashMap<String, Array<Any>>()
        var allCover = ""
        var total = 0L
        cursor?.use { cr ->
            val idIndex = cr.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)
            val nameIndex = cr.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
            val dataIndex = cr.getColumnIndex(MediaStore.MediaColumns.DATA)
            while (cr.moveToNext()) {
                val bucketId = if (idIndex >= 0) cr.getString(idIndex) ?: "" else ""
                val path = if (dataIndex >= 0) cr.getString(dataIndex) ?: "" else ""
                if (allCover.isEmpty()) allCover = path
                total++
                val bucket = buckets.getOrPut(bucketId) {
                    arrayOf(if (nameIndex >= 0) cr.getString(nameIndex) ?: "" else "", path, 0L)
                }
                bucket[2] = bucket[2] as Long + 1
            }
        }
        val albums = MatrixCursor(arrayOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA, "count"
        ))
        albums.addRow(arrayOf<Any>("-1", "-1", context.resources.getString(R.string.album_name_all), allCover, total))
        for ((bucketId, bucket) in buckets) {
            albums.addRow(arrayOf(bucketId, bucketId, bucket[0], bucket[1], bucket[2]))
        }
        return albums
    }
}
