/*
 * Posts a fresh RefreshConnectedListEvent on the LittleBus channel named after that same event.
 */
package app.connect.listener

import chat.events.RefreshConnectedListEvent
import com.ixrara.slytherin.core.utils.LittleBus

internal suspend fun GarminBackRefreshCoroutine() {
    LittleBus.getEventBus<RefreshConnectedListEvent>("RefreshConnectedListEvent").post(RefreshConnectedListEvent())
}
