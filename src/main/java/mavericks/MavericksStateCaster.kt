/*
 * Casts any value to MavericksState, throwing ClassCastException when it is not one.
 */
package mavericks

import com.airbnb.mvrx.MavericksState

object MavericksStateCaster : (Any) -> MavericksState {
  override fun invoke(stateHolder: Any) = stateHolder as MavericksState
}
