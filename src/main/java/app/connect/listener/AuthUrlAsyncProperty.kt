/*
 * Property reference that selects authURLAsync from CommonConnectState, typed as an Async of any
 * value.
 */
package app.connect.listener

import com.airbnb.mvrx.Async
import com.dorbevo.sigma.connect.state.CommonConnectState
import kotlin.reflect.KProperty1

val authURLAsyncProperty: KProperty1<CommonConnectState, Async<*>> =
    CommonConnectState::authURLAsync
