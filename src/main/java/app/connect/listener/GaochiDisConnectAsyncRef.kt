/*
 * Property reference to disConnectAsync on GaochiConnectState, for reading that field.
 */
package app.connect.listener

import com.dorbevo.sigma.connect.state.GaochiConnectState

internal val GaochiDisConnectAsyncRef = GaochiConnectState::disConnectAsync
