package album.repo

import com.dorbevo.sigma.album.dataloader.bean.AlbumBean
import com.dorbevo.sigma.album.dataloader.loader.FavoriteAlbumLoader
import com.dorbevo.sigma.camvault.R
import app.album.AlbumCollection
import java.util.concurrent.Callable

/**
 * Reads the album list into repository.albums: the all-media album first, then the videos album
 * (id "-2", when the repository has videos) and the favorites album (id "-3", when it supports
 * them), each only when not empty, then one album per bucket. With useCache, a list already read
 * is returned without a new query.
 */
class LoadAlbumsTask(private val repository: AlbumRepo, private val useCache: Boolean) : Callable<List<AlbumBean>> {
    override fun call(): List<AlbumBean> {
        if (useCache && repository.ready) {
            return ArrayList(repository.albums)
        }
        val albums = ArrayList<AlbumBean>()
        repository.albumCollection.queryAlbums().use { cursor ->
            while (cursor.moveToNext()) {
                albums.add(AlbumBean.CursorParser.fromCursor(cursor))
            }
        }
        var insertAt = if (albums.isEmpty()) 0 else 1
        if (repository.hasVideos) {
            AlbumCollection(repository.context, 2).queryAlbums().use { cursor ->
                if (cursor.moveToFirst()) {
                    val videoAlbum = AlbumBean.CursorParser.fromCursor(cursor)
                    if (videoAlbum.count > 0) {
                        videoAlbum.albumId = "-2"
                        videoAlbum.displayName = repository.context.getString(R.string.album_tabVideo)
                        videoAlbum.isVideoAlbum = true
                        albums.add(insertAt++, videoAlbum)
                    }
                }
            }
        }
        if (repository.supportsFavorite) {
            FavoriteAlbumLoader(repository.context).queryFavoriteAlbum().use { cursor ->
                if (cursor.moveToFirst()) {
                    val favoriteAlbum = AlbumBean.CursorParser.fromCursor(cursor)
                    if (favoriteAlbum.count > 0) {
                        favoriteAlbum.isFavoriteAlbum = true
                        albums.add(insertAt, favoriteAlbum)
                    }
                }
            }
        }
        repository.albums.clear()
        repository.albums.addAll(albums)
        repository.ready = true
        return albums
    }
}
