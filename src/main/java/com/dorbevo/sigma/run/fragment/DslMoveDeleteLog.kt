/*
 * Handles a success flag and error message for RunGameQuitFragment. On success, it clears the
 * cached map-tab flag when a match is in game or ended, posts an ExitSchoolEvent with the
 * fragment's school id and name, and finishes the host activity. On failure, it shows errMsg as a
 * toast if it has text.
 */
package com.dorbevo.sigma.run.fragment

import androidx.lifecycle.lifecycleScope
import com.ixrara.slytherin.core.utils.LittleBus
import app.event.ExitSchoolEvent
import app.homeconfig.HomeConfigManager
import invite.GlobalMatchInfo
import kotlinx.coroutines.launch
import app.storage.KeyValueStore
import toast.ToastUtils

class DslMoveDeleteLog(val fragment: RunGameQuitFragment) :
    suspend (Boolean, String?) -> Unit {
    override suspend fun invoke(
        isSuccess: Boolean,
        errMsg: String?
    ) {
        if (isSuccess) {

            // 设置 tab_map_key（保存地图tab选中状态到缓存Map）
            if (GlobalMatchInfo.isInGame() || GlobalMatchInfo.isGameEnded()) {
                HomeConfigManager.scope
                KeyValueStore.create("home_config").putBoolean2("tab_map_key", false)
            }

            fragment.lifecycleScope.launch {
                LittleBus.getEventBus<ExitSchoolEvent>("exit_school_event")
                    .post(
                        ExitSchoolEvent(fragment.schoolId, fragment.schoolName)
                    )
            }
            fragment.requireActivity().finish()
        } else {
            // A null, empty or whitespace-only message shows no toast.
            if (!errMsg.isNullOrBlank()) {
                ToastUtils.showText(errMsg)
            }
        }
    }
}
