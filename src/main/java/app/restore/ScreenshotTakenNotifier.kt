/*
 * Posts a ScreenshotTakenEvent carrying the image path, key point and the fragment's endAction on
 * the "event_map_cover_snapshot_captured" bus channel.
 */
package app.restore

import app.event.ScreenshotTakenEvent
import com.ixrara.slytherin.core.utils.LittleBus
import com.dorbevo.sigma.trail.TrailFragment

suspend fun notifyScreenshotTakenEvent(imagePath: String, keyPoint: String, fragment: TrailFragment) {
        LittleBus.getEventBus<ScreenshotTakenEvent>("event_map_cover_snapshot_captured").post(ScreenshotTakenEvent(imagePath, keyPoint, fragment.endAction))
    }
