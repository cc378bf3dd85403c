package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Property reference to CallaRenNewState.sportListLoadStatus. Any other receiver type throws on
 * get.
 */
object SportListLoadStatusProperty : PropertyReference1Impl(
    CallaRenNewState::class.java,
    "sportListLoadStatus",
    "getSportListLoadStatus()Lcom/dorbevo/sigma/run/diary/state/SportListLoadStatus;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as CallaRenNewState).sportListLoadStatus
}
