package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Reflective getter for CallaRenNewState.totalResponse; a receiver of any other type throws
 * ClassCastException.
 */
internal object TotalResponseProperty : PropertyReference1Impl(
    CallaRenNewState::class,
    "totalResponse",
    "getTotalResponse()Lcom/dorbevo/sigma/run/diary/repo/CallaRenNewTotalResponse;"
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as CallaRenNewState).totalResponse
    }
}
