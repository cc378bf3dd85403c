package app.connect2

import app.callaren.RegionLevel
import com.dorbevo.sigma.connect.state.GaochiConnectState
import com.dorbevo.sigma.run.diary.state.CallaRenNewState

class ConnectStateUpdater(
    private val value: Any?,
    private val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Kind 0 sets rvHeight on GaochiConnectState, and other kinds set viewMode on
     * CallaRenNewState. p1 and value must match kind.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val state = p1 as GaochiConnectState
                state.copy(rvHeight = value as Int)
            }
            else -> {
                val state = p1 as CallaRenNewState
                state.copy(viewMode = value as RegionLevel)
            }
        }
    }
}
