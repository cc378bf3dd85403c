/*
 * Orders pairs by the top bound of their SelectionTarget, smallest top first; the second element
 * is ignored.
 */
package com.dorbevo.sigma.view.selection

import app.selection.SelectionTarget
import java.util.Comparator

class TopComparator : Comparator<Pair<SelectionTarget, *>> {

    override fun compare(p1: Pair<SelectionTarget, *>, p2: Pair<SelectionTarget, *>): Int {
        return p1.first.bounds.top.compareTo(p2.first.bounds.top)
    }
}
