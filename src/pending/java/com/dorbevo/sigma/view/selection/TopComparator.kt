package com.dorbevo.sigma.view.selection

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import app.selection.SelectionTarget
import java.util.Comparator

/**
 * Orders pairs by the top edge of their target's bounds.
 */
class TopComparator : Comparator<Pair<SelectionTarget, *>> {

    override fun compare(p1: Pair<SelectionTarget, *>, p2: Pair<SelectionTarget, *>): Int {
        return ComparisonHelper.compare(p1.first.bounds.top, p2.first.bounds.top)
    }
}
