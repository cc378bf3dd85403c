package functional

/**
 * Function which returns Sequence's iterator.
 */
object SequenceIteratorRef : Function1<Sequence<Any?>, Iterator<Any?>> {
    /**
     * Behaves like SequenceIteratorFn: each call opens a new iterator.
     */
    override operator fun invoke(x: Sequence<Any?>) = x.iterator()
}
