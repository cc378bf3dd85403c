package functional

/**
 * Function which returns Iterable's iterator.
 */
object IterableIteratorFn : Function1<Iterable<Any?>, Iterator<Any?>> {
    /**
     * Each call asks the iterable for a new iterator. Nothing is cached.
     */
    override operator fun invoke(x: Iterable<Any?>) = x.iterator()
}
