package diary.track

import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Property reference for CallaRenNewState.sportNoteResponse, read through get.
 */
object SportNoteResponseProperty : PropertyReference1Impl(
    CallaRenNewState::class.java,
    "sportNoteResponse",
    "getSportNoteResponse()Lcom/dorbevo/sigma/run/diary/repo/CallaRenNewSportListResponse;",
    0
) {
    override fun get(receiver: Any?): Any? {
        // Any receiver other than a CallaRenNewState fails the cast and throws.
        return (receiver as CallaRenNewState).sportNoteResponse
    }
}
