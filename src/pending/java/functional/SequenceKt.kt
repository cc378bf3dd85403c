package functional

/**
 * An existing ConstrainedSequence returns its sequence property instead of being wrapped again.
 * Anything else is wrapped in a ConsumingSequence with argument 1.
 */
fun <T> Sequence<T>.constrainOnce() : Sequence<T> =
    when (this) {
      is ConstrainedSequence<*> -> sequence as Sequence<T>
      else -> ConsumingSequence(this, 1)
    }


fun <T> Sequence<T>.filter(predicate: Function1<T, Boolean>): Sequence<T> = FilteringSequence(this, true, predicate)

fun <T, R : Any> Sequence<T>.mapNotNull(transform: Function1<T, R?>) =
    FilteringSequence(TransformingSequence(this, transform), false, IsNullFn)

fun <T> Sequence<T>.contains(element: T): Boolean {
    // The index is never negative, so the first match returns true and stops the walk.
    this.forEachIndexed { index, it -> if (element == it) return index >= 0 }
    return false
}

fun <T> Sequence<T>.toMutableList(): MutableList<T> {
    val list = ArrayList<T>()
    for (element in this) {
        list.add(element)
    }
    return list
}

/**
 * Empty and single-element results are read-only lists, while longer results are mutable.
 */
fun <T> Sequence<T>.toList(): List<T> {
    val list = mutableListOf<T>()
    val iterator = iterator()
    if (!iterator.hasNext()) {
        return emptyList()
    }

    val first = iterator.next()
    if (!iterator.hasNext()) {
        return listOf(first)
    }

    list.add(first)
    do {
        val element = iterator.next()
        list.add(element)
    } while (iterator.hasNext())
    return list
}

/**
 * Reads at most one element from the filtered sequence.
 */
fun <T> FilteringSequence<T>.firstOrNull() : T? =
    iterator().let {
        if (!it.hasNext()) null else it.next()
    }

operator fun <T> Sequence<T>.plus(element: T): Sequence<T> {
    // Puts this sequence and a one-element sequence into an outer sequence, so flattening it
    // yields the element last.
    val sequences = sequenceOf(this, sequenceOf( element ) )
    return when (sequences) {
        is TransformingSequence<*> ->
          FlatteningSequence(sequences.sequence, sequences.transformer, SequenceIteratorFn)
        else -> FlatteningSequence(sequences, IdentityFn, SequenceIteratorFn)
    } as Sequence<T>
}
