package app.valleno.upload

import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Reads mapViewStatus from a CallaRenNewState receiver; any other receiver type makes the cast
 * throw.
 */
object CallaRenViewStatusProperty : PropertyReference1Impl(CallaRenNewState::class.java, "mapViewStatus", "getMapViewStatus()Lcom/dorbevo/sigma/run/diary/state/MapViewStatus;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as CallaRenNewState).mapViewStatus
    }
}
