package album.repo

/**
 * What an album repository loads: [type] picks the media (0 all, 1 photos, 2 videos), [pageable]
 * loads an album a page of [pageSize] entries at a time instead of whole, and the two flags let the
 * repository add the video albums (type 0 only) and the favorites album (API 30 and up).
 */
class AlbumQueryConfig(
    @JvmField val type: Int,
    @JvmField val pageable: Boolean,
    @JvmField val pageSize: Int,
    @JvmField val isSupportVideo: Boolean,
    @JvmField val isSupportFavorite: Boolean
)
