/*
 * Property reference to warnType on CommonConnectState, for reading that field.
 */
package app.connect.listener

import com.dorbevo.sigma.connect.state.CommonConnectState

internal val CommonWarnTypeRef = CommonConnectState::warnType
