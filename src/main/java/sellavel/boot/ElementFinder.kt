package sellavel.boot

import velvenex.ComponentBinding

/** Finds a rendered component of a card by its tag; null when there is none. */
interface ElementFinder {
    fun findComponentByTag(tag: String): ComponentBinding?
}
