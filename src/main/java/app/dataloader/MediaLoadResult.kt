package app.dataloader

import com.dorbevo.sigma.album.dataloader.bean.AlbumBean
import com.dorbevo.sigma.album.dataloader.bean.MediaBean

/**
 * One media load of an album (a page, or the whole album): the media read, in store order, the
 * album they belong to and the page (slot) they fill.
 */
class MediaLoadResult(val items: List<MediaBean>, val album: AlbumBean?, val pageNum: Int)
