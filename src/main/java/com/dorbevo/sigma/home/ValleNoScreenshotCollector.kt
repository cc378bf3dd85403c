/*
 * Collects a Boolean flag. On true, it tracks a map-diary generation start and then adds a
 * HomeValleNoGaoDeFragment, with a note id argument, to the ghost map container. The activity's
 * restoreCount caps this at two attempts, and false values are only logged.
 */
package com.dorbevo.sigma.home

import android.os.Bundle
import app.valleno.upload.ValleNoTracker
import app.log.AppLog
import com.dorbevo.sigma.R
import com.dorbevo.sigma.valleno.HomeValleNoGaoDeFragment
import kotlinx.coroutines.flow.FlowCollector

class ValleNoScreenshotCollector<T>(private val activity: HomeActivity) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException for any non-Boolean emission.
        if (value as Boolean) {
            if (activity.restoreCount >= 2) {
                AppLog.logDebug(activity.logTag, "截图次数超过最大限制，停止地图日记截图")
                return
            }
            // The count is raised before noteId is built: the first attempt gives restoreCount 1
            // and "callaren_1", the second gives 2 and "callaren_0", and a third is refused above.
            activity.restoreCount++
            val noteId = "callaren_" + (2 - activity.restoreCount)
            AppLog.logDebug(activity.logTag, "收到needScreenshot事件 需要截图，初始化HomeValleNoGaoDeFragment, noteId=$noteId")

            ValleNoTracker.trackGenerateStart(noteId, "map_diary", 0, "MAP_DIARY", 4)

            // The count increase and the start tracking happen before this try, so a failed
            // fragment setup still uses up an attempt.
            try {
                val fragment = HomeValleNoGaoDeFragment()
                val bundle = Bundle()
                bundle.putString("key_note_id", noteId)
                fragment.arguments = bundle
                activity.valleNoFragment = fragment

                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state.
                activity.supportFragmentManager.beginTransaction()
                    .add(R.id.fl_home_ghost_map_container, fragment, "ghost_map_fragment")
                    .commitAllowingStateLoss()
                AppLog.logDebug("HomeActivity", "initHomeGhostGaodeMapFragment初始化完成")
            } catch (e: Exception) {
                AppLog.logDebug("HomeActivity", "初始化initHomeGhostGaodeMapFragment失败: " + e.message)
            }
        } else {
            AppLog.logDebug(activity.logTag, "收到needScreenshot事件 不需要截图，跳过HomeValleNoFragment初始化")
        }
    }
}
