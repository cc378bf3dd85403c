/*
 * Posts 1 on the NOTIFY_USER_INFO_REFRESH event bus each time invoke runs.
 */
package account.bind

import com.ixrara.slytherin.core.utils.LittleBus

class PersistUserInfoJob {
    suspend fun invoke() {
        LittleBus.getEventBus<Int>("NOTIFY_USER_INFO_REFRESH").post(1)
    }
}
