/*
 * Property reference to event on SamsungHealthAuthorizationState, for reading that field.
 */
package app.connect.listener

import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationState

internal val SamsungHealthEventRef = SamsungHealthAuthorizationState::event
