/*
 * Posts a fresh ReConnectEvent on the LittleBus channel named "RECONNECT_EVENT", doing nothing
 * else.
 */
package app.connect.listener

import chat.events.ReConnectEvent
import com.ixrara.slytherin.core.utils.LittleBus

internal suspend fun ConnectErrorReconnectCoroutine() {
    LittleBus.getEventBus<ReConnectEvent>("RECONNECT_EVENT").post(ReConnectEvent())
}
