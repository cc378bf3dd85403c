package diskutil

/** The error kinds a disk cache clean can meet. */
enum class CacheErrors {
    UNEXPECTED_ERROR
}
