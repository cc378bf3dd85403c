/*
 * Mavericks state carrying a single Boolean flag that starts false.
 */
package com.dorbevo.sigma.account.state

import com.airbnb.mvrx.MavericksState

data class StepThreeState(
    val flag: Boolean = false
) : MavericksState
