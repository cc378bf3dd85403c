/*
 * Holds a title plus a lazily computed hash, excluded from equals.
 */
package app.health.model

import app.network.Hasher

data class TitleBean(val title: String) {

    val lazy = lazy { Hasher.hashToLong(title) }
}
