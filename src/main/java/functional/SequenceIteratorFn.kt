package functional

/**
 * Function which returns Sequence's iterator.
 */
object SequenceIteratorFn : Function1<Sequence<Any?>, Iterator<Any?>> {
    /**
     * plus uses this to open each inner sequence when flattening.
     */
    override operator fun invoke(x: Sequence<Any?>) = x.iterator()
}
