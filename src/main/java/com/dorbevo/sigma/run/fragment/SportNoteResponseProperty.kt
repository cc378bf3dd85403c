package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Reflective getter for CallaRenNewState.sportNoteResponse; a receiver of any other type throws
 * ClassCastException.
 */
internal object SportNoteResponseProperty : PropertyReference1Impl(CallaRenNewState::class, "sportNoteResponse", "getSportNoteResponse()Lcom/dorbevo/sigma/run/diary/repo/CallaRenNewSportListResponse;") {
    override fun get(receiver: Any?): Any? {
        return (receiver as CallaRenNewState).sportNoteResponse
    }
}
