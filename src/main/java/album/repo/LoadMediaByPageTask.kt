package album.repo

import app.dataloader.MediaLoadResult
import com.dorbevo.sigma.album.dataloader.bean.AlbumBean
import java.util.concurrent.Callable
import media.AlbumQueryType

/** Reads page pageNum of an album's media (pageable repositories, options.pageSize a page). */
class LoadMediaByPageTask(
    private val repository: AlbumRepo,
    private val album: AlbumBean,
    private val pageNum: Int
) : Callable<MediaLoadResult> {
    override fun call(): MediaLoadResult = loadAlbumMedia(repository, album, AlbumQueryType.QUERY_BY_PAGE, pageNum)
}
