package lang

/**
 * A value made by initializer on first use, once, under a lock, and kept from then on.
 */
class Lazy2<T>(initializer: () -> T) : Lazy<T> by lazy(initializer)
