/*
 * Mavericks state holding an optional birth year and the year field's border color.
 */
package com.dorbevo.sigma.account.state

import android.graphics.Color

import com.airbnb.mvrx.MavericksState

data class SelectAgeState(
    val birthYear: Int? = null,
    // white at about 30% opacity
    val edtYearBorderColor: Int = Color.parseColor("#4DFFFFFF")
) : MavericksState
