/*
 * Mavericks state holding one flag, false unless set otherwise.
 */
package com.dorbevo.sigma.account.state

import com.airbnb.mvrx.MavericksState

data class SummaryIntroductionState(val flag: Boolean = false) : MavericksState {

}
