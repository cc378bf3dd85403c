package media

import android.database.Cursor

/**
 * Receives the cursors the album loaders open: the album lists (video or favorite ones) and each
 * page of an album's media. The receiver owns the cursor from then on.
 */
interface AlbumRepository {
    fun onLoadFinished(cursor: Cursor?, isVideo: Boolean, isFavorite: Boolean)

    fun onLoadFinished(cursor: Cursor?, pageNum: Int)
}
