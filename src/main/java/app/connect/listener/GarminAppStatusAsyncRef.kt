/*
 * Property reference to appStatusAsync on GarminConnectState, for reading that field.
 */
package app.connect.listener

import com.dorbevo.sigma.connect.state.GarminConnectState

internal val GarminAppStatusAsyncRef = GarminConnectState::appStatusAsync
