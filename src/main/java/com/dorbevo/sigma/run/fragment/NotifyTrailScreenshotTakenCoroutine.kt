/*
 * Posts a ScreenshotTakenEvent with the captured path and page id on the event bus channel
 * "event_map_cover_snapshot_captured".
 */
package com.dorbevo.sigma.run.fragment

import com.ixrara.slytherin.core.utils.LittleBus
import app.event.ScreenshotTakenEvent

class NotifyTrailScreenshotTakenCoroutine(
    val path: String,
    val pageId: String,
) {
    suspend fun invokeSuspend() {
        LittleBus.getEventBus<ScreenshotTakenEvent>("event_map_cover_snapshot_captured").post(
            ScreenshotTakenEvent(this.path, this.pageId)
        )
    }
}
