/*
 * Builds a one-row cursor that summarises a favorites album. queryFavoriteAlbum queries the
 * external files table for non-empty images and videos, newest modified first, passing a
 * favorite-match argument. It then makes two passes over the result: the first counts items per
 * bucket; the second visits each bucket's first row and, if that row's file exists, adds the
 * bucket's count to the total and may take the path as the cover. The source cursor is closed, and
 * a MatrixCursor with the projection columns is returned, in a form
 * AlbumBean.CursorParser.fromCursor can read.
 */
package com.dorbevo.sigma.album.dataloader.loader

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import com.dorbevo.sigma.camvault.R
import java.io.File

class FavoriteAlbumLoader(@JvmField val context: Context) {

    @JvmField val contentUri: Uri = MediaStore.Files.getContentUri("external")
    /**
     * Columns of the returned MatrixCursor, not of the store query; "count" and "extra_info" exist
     * only there.
     */
    @JvmField val projection = arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.BUCKET_ID,
        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
        MediaStore.MediaColumns.DATA,
        "count",
        "extra_info"
    )
    /**
     * Bound in order to the two media_type placeholders in favoriteSelection.
     */
    @JvmField val selectionArgs = arrayOf("1", "3")

    /** Images and videos (media types 1 and 3, from selectionArgs) that are not empty files. */
    private val favoriteSelection = "(media_type=? OR media_type=?) AND _size>0"

    /** The two columns the counting and cover passes read. */
    private val favoriteProjection = arrayOf(
        MediaStore.MediaColumns.BUCKET_ID,
        MediaStore.MediaColumns.DATA
    )

    /**
     * Always returns exactly one row. If the query yields null, the row has count "0" and an empty
     * cover path.
     */
    fun queryFavoriteAlbum(): Cursor {
        val selection = favoriteSelection
        val queryArgs = Bundle().apply {
            putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
            putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
            putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf("date_modified"))
            putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
            putInt("android:query-arg-match-favorite", 3)
        }
        val cursor = context.contentResolver.query(contentUri, favoriteProjection, queryArgs, null)
        val allPictureAlbum = MatrixCursor(projection)
        var albumId: Long

        // Number of items in each bucket
        val bucketIdCount = mutableMapOf<Long, Long>()
        var totalCount = 0L
        cursor?.also { cr ->
            while (cr.moveToNext()) {
                // A missing BUCKET_ID column gives bucket 0, which pools every row into one
                // bucket.
                albumId = cr.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID).let { if (it >= 0) cr.getLong(it) else 0L }
                // For example, rows in buckets A, B, A give A=2 and B=1.
                bucketIdCount[albumId] = (bucketIdCount[albumId] ?: 0L) + 1
            }
        }

        // Sum the counts of the buckets whose first item has a usable path; the first such path is the cover
        var firstAlbumPath = ""
        cursor?.also { cr ->
            val bucketIdSet = mutableSetOf<Long>()
            var currentAlbumPath: String?
            var currentCount: Long

            // The first pass left the cursor at its end, so it must be rewound; the first row is
            // handled here because the loop below starts with moveToNext.
            if (cr.moveToFirst()) {
                albumId = cr.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID).let { if (it >= 0) cr.getLong(it) else 0L }
                bucketIdSet.add(albumId)
                currentCount = bucketIdCount[albumId] ?: 0L
                currentAlbumPath = cr.getColumnIndex(MediaStore.MediaColumns.DATA).let { if (it >= 0) cr.getString(it) else "" }

                // A bucket counts only if its first row's file exists. For example, if bucket A
                // has 3 items and its newest file is missing, all 3 are left out, even when the
                // other files exist.
                if (!currentAlbumPath.isNullOrEmpty() && File(currentAlbumPath).exists()) {
                    if (firstAlbumPath.isEmpty()) {
                        firstAlbumPath = currentAlbumPath
                    }
                    totalCount += currentCount
                }
            }

            while (cr.moveToNext()) {
                albumId = cr.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID).let { if (it >= 0) cr.getLong(it) else 0L }
                // Rows are sorted by date_modified descending, so the first row seen for a bucket
                // is its newest; later rows of that bucket are skipped.
                if (bucketIdSet.contains(albumId)) {
                    continue
                }
                bucketIdSet.add(albumId)
                currentCount = bucketIdCount[albumId] ?: 0L
                currentAlbumPath = cr.getColumnIndex(MediaStore.MediaColumns.DATA).let { if (it >= 0) cr.getString(it) else "" }

                if (!currentAlbumPath.isNullOrEmpty() && File(currentAlbumPath).exists()) {
                    if (firstAlbumPath.isEmpty()) {
                        firstAlbumPath = currentAlbumPath
                    }
                    totalCount += currentCount
                }
            }
        }

        // Closed before the result row is built; the result does not depend on it.
        cursor?.close()

        // The row holds "-3" as both id and bucket id, the localized favorites name, the cover,
        // the total as a string and empty extra info. For example, bucket A (2 items, file exists)
        // and bucket B (1 item, file missing) give count "2" with A's path as cover.
        allPictureAlbum.addRow(arrayOf("-3", "-3",
            context.resources.getString(R.string.album_name_favorite), firstAlbumPath, totalCount.toString(), ""))

        return allPictureAlbum
    }
}
