/*
 * Orders pairs keyed by a SelectionTarget with a delegate comparator, and breaks the delegate's
 * ties by comparing the targets' left bounds, so equal rows read left to right.
 */
package com.dorbevo.sigma.view.selection

import app.selection.SelectionTarget
import java.util.Comparator

class LeftTieComparator(
    private val delegate: Comparator<Pair<SelectionTarget, *>>
) : Comparator<Pair<SelectionTarget, *>> {

    override fun compare(
        p1: Pair<SelectionTarget, *>,
        p2: Pair<SelectionTarget, *>,
    ): Int {
        return when (val compare = delegate.compare(p1, p2)) {
            0 -> p1.first.bounds.left.compareTo(p2.first.bounds.left)
            else -> compare
        }
    }
}
