/*
 * Builds a new CommonConnectState from a fragment's warn arguments and the open flag, for use as a
 * state-update lambda.
 */
package app.connect2

import android.os.Bundle
import com.dorbevo.sigma.connect.state.CommonConnectState

/**
 * 根据 Fragment 参数更新预警相关状态
 */
class WarnArgsStateUpdater(
    private val bundle: Bundle,
    private val open: Boolean
) : Function1<CommonConnectState, CommonConnectState> {
    override fun invoke(state: CommonConnectState): CommonConnectState {
        val msg = bundle.getString("fragment_key_warn_msg", "")
        val warnType = bundle.getString("fragment_key_warn_type", "")
        // A missing key yields -1; a non-numeric value makes toInt throw.
        val appType = bundle.getString("fragment_key_app_type", "-1")?.toInt() ?: -1
        
        return state.copy(
            type = appType,
            isConnected = open,
            initConnect = open,
            warnType = warnType,
            authFailureWarn = !open && !msg.isNullOrEmpty(),
            warnMsg = msg
        )
    }
}
