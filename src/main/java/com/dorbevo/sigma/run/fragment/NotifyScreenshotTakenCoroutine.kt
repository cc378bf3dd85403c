/*
 * Posts a ScreenshotTakenEvent carrying the snapshot path to the
 * "event_map_cover_snapshot_captured" LittleBus channel. The scene comes from the fragment's
 * editEventName, read when invokeSuspend runs rather than at construction.
 */
package com.dorbevo.sigma.run.fragment

import com.ixrara.slytherin.core.utils.LittleBus
import app.event.ScreenshotTakenEvent

internal class NotifyScreenshotTakenCoroutine(
    private val snapshotPath: String,
    private val valleNoFragment: ValleNoFragment,
) {
    suspend fun invokeSuspend() {
        LittleBus.getEventBus<ScreenshotTakenEvent>("event_map_cover_snapshot_captured")
            .post(
                ScreenshotTakenEvent(
                    path = snapshotPath,
                    scene = valleNoFragment.editEventName
                )
            )
    }
}
