package app.valleno.upload

import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Reads trackData as a List; a receiver other than CallaRenNewState makes the cast throw.
 */
object CallaRenTrackDataProperty : PropertyReference1Impl(CallaRenNewState::class.java, "trackData", "getTrackData()Ljava/util/List;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as CallaRenNewState).trackData
    }
}
