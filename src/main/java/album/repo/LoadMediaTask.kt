package album.repo

import android.database.Cursor
import app.album.AlbumCursorLoader
import app.dataloader.MediaLoadResult
import com.dorbevo.sigma.album.dataloader.bean.AlbumBean
import com.dorbevo.sigma.album.dataloader.bean.MediaBean
import java.util.concurrent.Callable
import media.AlbumQueryType
import media.AlbumRepository

/** Reads a whole album's media in one query (repositories that don't page). */
class LoadMediaTask(private val repository: AlbumRepo, private val album: AlbumBean) : Callable<MediaLoadResult> {
    override fun call(): MediaLoadResult = loadAlbumMedia(repository, album, AlbumQueryType.QUERY_ALL, 0)
}

/**
 * Queries the album's media (all rows, or page pageNum of the repository's page size) on the
 * calling thread and keeps the rows whose file can be read (AlbumRepo.addMediaBean). The cursor is
 * closed here.
 */
internal fun loadAlbumMedia(repository: AlbumRepo, album: AlbumBean, queryMode: AlbumQueryType, pageNum: Int): MediaLoadResult {
    var mediaCursor: Cursor? = null
    val loader = AlbumCursorLoader(repository.context, repository.options.type)
    loader.callback = object : AlbumRepository {
        override fun onLoadFinished(cursor: Cursor?, isVideo: Boolean, isFavorite: Boolean) {}

        override fun onLoadFinished(cursor: Cursor?, pageNum: Int) {
            mediaCursor = cursor
        }
    }
    repository.album = album
    loader.loadAlbumCursor(album, queryMode, pageNum, repository.options.pageSize)
    val items = ArrayList<MediaBean>()
    mediaCursor?.use { loaded ->
        while (loaded.moveToNext()) {
            repository.addMediaBean(loaded, items)
        }
    }
    return MediaLoadResult(items, album, pageNum)
}
