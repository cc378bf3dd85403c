/*
 * Extension functions on Sequence. Some forward to standard library operations imported under
 * aliases, and the rest walk the sequence's iterator directly. Every terminal helper iterates the
 * sequence, so a sequence constrained to one iteration can serve only one such call.
 */
package functional

import kotlin.sequences.constrainOnce as stdConstrainOnce
import kotlin.sequences.filter as stdFilter
import kotlin.sequences.mapNotNull as stdMapNotNull

fun <T> Sequence<T>.constrainOnce() : Sequence<T> =
    // The served constrainOnce returns an already constrained sequence as it is.
    this.stdConstrainOnce()


fun <T> Sequence<T>.filter(predicate: Function1<T, Boolean>): Sequence<T> = this.stdFilter(predicate)

fun <T, R : Any> Sequence<T>.mapNotNull(transform: Function1<T, R?>) =
    this.stdMapNotNull(transform)

fun <T> Sequence<T>.contains(element: T): Boolean {
    // Returns true at the first element equal by ==, which ends the iteration there. It returns
    // false if nothing matches.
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
 * Empty and one-element sequences return emptyList or listOf, so the result is a mutable list only
 * when there are two or more elements.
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
 * Takes at most one element, so a null first element and an empty sequence both give null.
 */
fun <T> Sequence<T>.firstOrNull() : T? =
    iterator().let {
        if (!it.hasNext()) null else it.next()
    }

/**
 * The result is lazy: iterating it walks the receiver first, then yields element.
 */
operator fun <T> Sequence<T>.plus(element: T): Sequence<T> {
    val sequences = sequenceOf(this, sequenceOf( element ) )
    return sequences.flatten()
}
