/*
 * Property reference to warnMsg on CommonConnectState, for reading that field.
 */
package app.connect.listener

import com.dorbevo.sigma.connect.state.CommonConnectState

internal val CommonWarnMsgRef = CommonConnectState::warnMsg
