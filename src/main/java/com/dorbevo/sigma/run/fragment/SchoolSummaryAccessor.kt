/*
 * Reads schoolSummary from a value that must be a SchoolSummaryState.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.rungame.state.SchoolSummaryState

internal object SchoolSummaryAccessor {
    fun get(it: Any?): Any? = (it as SchoolSummaryState).schoolSummary
}
