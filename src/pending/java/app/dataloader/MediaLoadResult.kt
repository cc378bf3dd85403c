package app.dataloader

import com.dorbevo.sigma.album.dataloader.bean.MediaBean

/** One media load of an album (a page, or the whole album): the media read, in store order. */
class MediaLoadResult(val items: List<MediaBean>)
