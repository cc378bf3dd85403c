package lang

/**
 * A value made by initializer on first use, once, under a lock, and kept from then on.
 */
class SynchronizedLazy<T>(initializer: () -> T) : Lazy<T> by lazy(initializer)
