/*
 * Exposes SchoolWinnerAddressState.commitAsync as a one-receiver Kotlin property reference, whose
 * get returns that Async value.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.state.SchoolWinnerAddressState
import kotlin.jvm.internal.PropertyReference1Impl

object CommitAsyncProperty : PropertyReference1Impl(
    SchoolWinnerAddressState::class.java,
    "commitAsync",
    "getCommitAsync()Lcom/airbnb/mvrx/Async;",
    0
) {
    /**
     * A receiver of any other type throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as SchoolWinnerAddressState).commitAsync
    }
}
