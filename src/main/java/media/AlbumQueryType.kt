package media

/**
 * How an album's media are read: every row in one query, or one page at a time.
 */
enum class AlbumQueryType {
    QUERY_ALL,
    QUERY_BY_PAGE
}
