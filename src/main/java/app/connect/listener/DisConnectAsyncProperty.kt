/*
 * Property reference that selects disConnectAsync from GarminConnectState, typed as an Async of
 * any value.
 */
package app.connect.listener

import com.airbnb.mvrx.Async
import com.dorbevo.sigma.connect.state.GarminConnectState
import kotlin.reflect.KProperty1

val disConnectAsyncProperty: KProperty1<GarminConnectState, Async<*>> =
    GarminConnectState::disConnectAsync
