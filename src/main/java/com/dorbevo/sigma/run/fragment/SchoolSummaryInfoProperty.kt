/*
 * Reflective property reference reading SchoolSummaryState.schoolInfo. get casts its receiver, so
 * a receiver of any other type throws ClassCastException.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.rungame.state.SchoolSummaryState
import kotlin.jvm.internal.PropertyReference1Impl

internal object SchoolSummaryInfoProperty : PropertyReference1Impl(
    SchoolSummaryState::class,
    "schoolInfo",
    "getSchoolInfo()Lapp/school/SchoolInfo;"
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SchoolSummaryState).schoolInfo
    }
}
