/*
 * Keeps one property reference in a singleton so every caller reuses the same reference object.
 */
package app.connect.bindings

import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationState

/** Property reference to [SamsungHealthAuthorizationState.event]. */
object AuthEventAccessor {
    val instance = SamsungHealthAuthorizationState::event
}
