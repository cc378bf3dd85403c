/*
 * Function object that reads isWithdrawSuccess from a WithdrawSchoolState, usable as a selector.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.rungame.state.WithdrawSchoolState

object IsWithdrawSuccessRef : (WithdrawSchoolState) -> Boolean {
    override fun invoke(state: WithdrawSchoolState): Boolean = state.isWithdrawSuccess
}
