/*
 * Property reference that reads the isLoading flag of CommonConnectState.
 */
package app.connect.listener

import com.dorbevo.sigma.connect.state.CommonConnectState
import kotlin.reflect.KProperty1

val isLoadingProperty: KProperty1<CommonConnectState, Boolean> =
    CommonConnectState::isLoading
