/*
 * Provides maxByExt, which returns the first element with the greatest selector value, or null for
 * an empty iterable; a single element is returned without calling selector.
 */
package com.lorvodex.uploader.api

internal inline fun <T, R : Comparable<R>> Iterable<T>.maxByExt(selector: (T) -> R): T? {
    val iterator = iterator()
    if (!iterator.hasNext()) return null
    var maxElem = iterator.next()
    if (!iterator.hasNext()) return maxElem
    var maxValue = selector(maxElem)
    do {
        val e = iterator.next()
        val v = selector(e)
        if (maxValue < v) {
            maxElem = e
            maxValue = v
        }
    } while (iterator.hasNext())
    return maxElem
}
