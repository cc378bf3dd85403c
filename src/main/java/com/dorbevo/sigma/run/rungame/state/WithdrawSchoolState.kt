/*
 * Immutable Mavericks state for withdrawing: loading flag, optional error text, loaded flag,
 * success flag.
 */
package com.dorbevo.sigma.run.rungame.state

import com.airbnb.mvrx.MavericksState

data class WithdrawSchoolState(
    val isLoading:Boolean = false,
    val errorMessage:String?=null,
    val isLoaded:Boolean=false,
    val isWithdrawSuccess:Boolean=false
):MavericksState{
}
