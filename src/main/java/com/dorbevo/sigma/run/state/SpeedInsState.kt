/*
 * Carries live run readings (distance, speed, duration, step frequency, calories) as nullable
 * display strings.
 */
package com.dorbevo.sigma.run.state

import com.airbnb.mvrx.MavericksState

data class SpeedInsState(
  val distance: String?=null,
  val realTimeSpeed : String ?= null,
  val exerciseDuration : String ?= null,
  val realTimeStepFrequency : String ?= null,
  val calories : String ?= null
): MavericksState
