/*
 * Posts the value 1 to the user-info refresh event bus.
 */
package account.bind

import com.ixrara.slytherin.core.utils.LittleBus

class NotifyUserInfoRefreshJob {

    suspend fun run() {
        LittleBus.getEventBus<Int>("NOTIFY_USER_INFO_REFRESH").post(1)
    }
}
