/*
 * Wraps one of two deferred actions as a no-argument function, chosen by kind, with its target and
 * arguments cast from Any? only when invoked. Kind 0 clears a map delegate's country flag and
 * fades in all its country polygons; any other kind resumes a sync controller's session for a
 * given user and note.
 */
package app.map.polygon

import app.callaren.RegionLevel
import app.runhealth.RunCollectionHealthTerminalSnapshot
import app.runhealth.SyncController

class DeferredAction(
    private val kind: Int,
    private val target: Any?,
    private val arg1: Any?,
    private val arg2: Any?
) : Function0<Unit> {
    override fun invoke() {
        // A target or argument of the wrong type throws ClassCastException at these casts, not at
        // construction.
        if (kind == 0) {
            val delegate = target as MapDelegate
            val animationMode = arg1 as CaptureMode
            val callback = arg2 as Function0<Unit>
            delegate.countryFlag = null
            delegate.fadeInPolygons(
                animationMode,
                delegate.countryPolygons.size,
                RegionLevel.COUNTRY,
                callback
            )
        } else {
            val controller = target as SyncController
            val userId = arg1 as String?
            val noteId = arg2 as String?
            if (!controller.enabled) return
            val ep = controller.session?.episodeState ?: return
            if (ep.ownerUserId != userId || ep.noteId != noteId) return
            if (!controller.validate()) return
            val resumed = (controller.session?.resume() ?: false)
            if (!resumed) {
                controller.deactivate()
                return
            }
            // The episode is read again after resume, and a snapshot copying ep2 with state set to
            // active is stored only if it is now running for the same user and note.
            val ep2 = controller.session?.episodeState
            if (ep2 != null && ep2.state == "running"
                && ep2.ownerUserId == userId && ep2.noteId == noteId
            ) {
                controller.stateRef.set(
                    RunCollectionHealthTerminalSnapshot(
                        ownerUserId = ep2.ownerUserId,
                        noteId = ep2.noteId,
                        state = "active",
                        healthScope = ep2.healthScope,
                        ruleVersion = ep2.ruleVersion,
                        runSessionId = ep2.runSessionId
                    )
                )
                controller.startPeriodicRefresh()
            }
        }
    }
}
